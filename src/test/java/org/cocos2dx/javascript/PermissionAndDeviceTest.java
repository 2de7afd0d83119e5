/*
 * Robolectric tests of the JS-facing SdkManager calls that deal with Android permissions, the
 * vibrator and the share panel. Results are read from the last statement evaluated on the JS
 * bridge. The storage test follows the activity's own permission request and both answers to it.
 * The vibrator and share tests first run permissionInit. Sharing goes through the OnekeyShare
 * stub: its dialog items are clicked by index, and its completed shares are kept in
 * OnekeyShare.shared.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameHarness.permissionInit;
import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndDeviceTest {

    private static String lastJs() {
        synchronized (Cocos2dxJavascriptJavaBridge.class) {
            // This is the newest entry, read under the bridge's lock; an empty log throws
            // IndexOutOfBoundsException.
            return Cocos2dxJavascriptJavaBridge.evaluated.get(Cocos2dxJavascriptJavaBridge.evaluated.size() - 1);
        }
    }

    @Test
    public void rwPermissionAnswerReachesJs() {
        AppActivity activity = startGame();
        // While write storage is not granted, the tip check answers true and the JS request
        // answers false and asks the activity. Once it is granted, both flip, as the end of the
        // test shows.
        assertTrue(SdkManager.checkRWPermissionTip());
        assertFalse(SdkManager.reqAndroidRWPermissionByJs());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The same request is answered twice, denied and then granted, and each answer is passed
        // to JS as NO or YES.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("rwPermissionResultCallBack(\"NO\");", lastJs());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("rwPermissionResultCallBack(\"YES\");", lastJs());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(SdkManager.checkRWPermissionTip());
        assertTrue(SdkManager.reqAndroidRWPermissionByJs());
    }

    @Test
    public void vibrateShortVibratesForTheGivenTime() throws Exception {
        AppActivity activity = startGame();
        permissionInit(activity);
        // vibrateShort is not public, so it is reached by reflection and invoked with a null
        // target as a static method; "150" becomes 150 ms.
        Method vibrateShort = SdkManager.class.getDeclaredMethod("vibrateShort", String.class, String.class);
        vibrateShort.setAccessible(true);
        vibrateShort.invoke(null, "150", "-1");
        assertEquals(150, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // Reflection wraps the parse failure of a non-numeric duration, so the cause is checked
        // rather than the thrown type.
        InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
                () -> vibrateShort.invoke(null, "long", "-1"));
        assertTrue(thrown.getCause() instanceof NumberFormatException);
    }

    /**
     * The item index follows OnekeyShare.PLATFORMS: 0 is SinaWeibo and 1 is Wechat.
     */
    private static void share(String info, int platform) {
        SdkManager.oneKeyShareGame(info);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
    }

    @Test
    public void oneKeyShareGameSharesPerPlatformAndTellsJs() {
        AppActivity activity = startGame();
        permissionInit(activity);
        // These are eight fields split on '|'. The asserts use field 1 as the title, field 3 as
        // the URL and field 4 as the text. Field 6, empty here, is the image path the later
        // replace fills in.
        String info = "Title|https://t.example|https://u.example|Come play|Nice||Site|https://s.example";

        share(info, 1);
        assertEquals("shareGameCallBack(\"1\");", lastJs());
        Map<String, Object> wechat = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
        assertEquals("Wechat", wechat.get("platform"));
        assertEquals("Title", wechat.get("title"));
        assertEquals("Come play", wechat.get("text"));
        assertEquals("https://u.example", wechat.get("url"));
        assertEquals(4, wechat.get("shareType"));

        // For SinaWeibo the text is field 4 followed by field 2.
        share(info, 0);
        assertEquals("Come playhttps://t.example", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("text"));

        SdkManager.oneKeyShareGame(info);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Dialog.cancel posts its cancel message, so the looper must run before the stub's
        // onCancel can send shareGameCallBack("0").
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shareGameCallBack(\"0\");", lastJs());

        // The successful share first sets the last JS call to "1", so the "0" that follows can
        // only come from the missing image file's error.
        share(info, 1);
        share(info.replace("Nice||", "Nice|/no/such/image.png|"), 1);
        assertEquals("shareGameCallBack(\"0\");", lastJs());

        // Only seven fields come before the final separator, and the call throws instead of
        // reporting anything to JS.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> SdkManager.oneKeyShareGame("t|tu|u|x|c|i|s|"));
    }
}
