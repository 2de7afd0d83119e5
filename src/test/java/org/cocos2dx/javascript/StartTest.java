/*
 * Goes through the game's start in the order the JS calls it: activity, phone-state request and
 * grant, SDK init reported to JS and to the server as GAME_INIT, then login. At each step it
 * checks SdkManager's getters. The other tests cover the JS bridge's value store and call path,
 * and check that quitGame finishes the activity and exits with status 0.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameHarness.events;
import static org.cocos2dx.javascript.GameHarness.exitStatus;
import static org.cocos2dx.javascript.GameHarness.jsGot;
import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.cocos2dx.javascript.GameHarness.waitForJs;
import static org.cocos2dx.javascript.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The README's start: AppActivity under Robolectric, then the game's JS calls in their order. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAndRunsTheJsCallsThroughLogin() {
        AppActivity activity = startGame();
        assertEquals("org.hygame.hmrj", activity.getPackageName());
        assertEquals(activity, SdkManager.getGameActivity());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);

        // Before the SDK is initialized, setClipboardData leaves the clipboard empty; the same
        // call at the later step does set it.
        SdkManager.setClipboardData("too early");
        assertNull(clipboard.getPrimaryClip());

        SdkManager.reqAndroidPermissionByJs();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertFalse(SdkManager.getIsAfterPremissionInit());
        // The handler is saved and put back around the grant, as in permissionInit.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertTrue(SdkManager.getIsAfterPremissionInit());

        // No initInterface call is made here, unlike startInitialized: granting the permission is
        // what starts the server init.
        waitForJs("initSdkCallback", "");
        assertTrue(SdkManager.getSdkInt());
        // After a successful init the requested flag is cleared, unlike the failed init in
        // SdkFlowTest, which leaves it set.
        assertFalse(SdkManager.getReqSdkInit());
        waitUntil("GAME_INIT", () -> !events("GAME_INIT").isEmpty());
        assertEquals("{\"platform\":\"hysdk_cn_a_hykb\"}", events("GAME_INIT").get(0).get("params"));

        SdkManager.setClipboardData("invite code");
        assertEquals("invite code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SdkManager.login();
        waitForJs("loginCallback", "");
        assertTrue(SdkManager.getSdkLogin());
        // The uid is all digits, and the user name is that uid prefixed with hy_.
        assertTrue(SdkManager.getUid().matches("\\d+"));
        assertEquals("hy_" + SdkManager.getUid(), SdkManager.getUserName());
        assertNotEquals("", SdkManager.getSessionId());
    }

    @Test
    public void bridgeKeepsNativeValuesAndCallsTheGamesJs() {
        // No game is started here, so the value store and callJs are used without an activity.
        JSJAVABridge.setNativeVal("role_id", "r42");
        assertEquals("r42", JSJAVABridge.getNativeValByKey("role_id"));
        JSJAVABridge.callJs("shareGameCallBack", "1");
        assertTrue(jsGot("shareGameCallBack", "1"));
    }

    @Test
    public void quitGameFinishesAndEndsTheProcess() {
        AppActivity activity = startGame();
        // quitGame is run inside the exit trap; the status it exits with must be 0.
        assertEquals(0, exitStatus(SdkManager::quitGame));
        assertTrue(activity.isFinishing());
    }
}
