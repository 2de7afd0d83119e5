/*
 * Robolectric tests for TapTapSdkManager, run against GameHarness's server fake. They check that
 * TapTap is offered only with a non-empty client id. They check that the update check shows a
 * dialog only when the server sets a force-update mode for the configured game id, and how each
 * mode treats cancel, confirm and a missing store app. They also check that a TapTap login passes
 * back the fake account's token, mac key and age range, and that logout clears the account.
 */
package com.welterex.game.sdk.user;

import static org.cocos2dx.javascript.GameHarness.GAME_ID;
import static org.cocos2dx.javascript.GameHarness.button;
import static org.cocos2dx.javascript.GameHarness.jsGot;
import static org.cocos2dx.javascript.GameHarness.server;
import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.cocos2dx.javascript.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.welterex.game.sdk.common.HYSdkManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TapTapSdkManagerTest {

    @Test
    public void isShowTapTapNeedsAClientId() {
        // A null or empty client id hides TapTap, and any non-empty id shows it.
        TapTapSdkManager.setTapTapCfg(null, null);
        assertFalse(TapTapSdkManager.isShowTapTap());
        TapTapSdkManager.setTapTapCfg("", "token");
        assertFalse(TapTapSdkManager.isShowTapTap());
        TapTapSdkManager.setTapTapCfg("client", "token");
        assertTrue(TapTapSdkManager.isShowTapTap());
    }

    /**
     * Records the current hit count and starts the check. When a dialog is expected, it waits for
     * one to show. Otherwise it waits for the request to land, allows time for the reply, and
     * flushes the main looper before asserting that no dialog exists.
     */
    private static Dialog updateCheck(boolean shows) throws InterruptedException {
        int asked = server.hits("/sdk/update_status");
        TapTapSdkManager.reqTakUpdateStatus();
        if (shows) {
            waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            return ShadowDialog.getLatestDialog();
        }
        waitUntil("update status", () -> server.hits("/sdk/update_status") > asked);
        Thread.sleep(300);
        waitUntil("main looper", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
        return null;
    }

    @Test
    public void updateCheckShowsTheDialogByMode() throws InterruptedException {
        AppActivity activity = startGame();
        // A game id the server has no force-update entry for gives no dialog.
        HYSdkManager.setInfo(activity, GAME_ID + 1, 1, "hysdk_cn_a_hykb", false);
        updateCheck(false);
        HYSdkManager.setInfo(activity, GAME_ID, 1, "hysdk_cn_a_hykb", false);
        updateCheck(false);

        // Mode 2 shows a cancel button, and pressing update closes the dialog.
        server.setForceUpdate(GAME_ID, 2);
        Dialog dialog = updateCheck(true);
        assertNotNull(button(dialog, "取消"));
        button(dialog, "更新").performClick();
        assertFalse(dialog.isShowing());

        // Mode 1 has no cancel button. With no store app installed, pressing update closes the
        // dialog, and the game's JS gets logoutCallback with "".
        server.setForceUpdate(GAME_ID, 1);
        dialog = updateCheck(true);
        assertNull(button(dialog, "取消"));
        button(dialog, "更新").performClick();
        assertFalse("no store app: the update is cancelled", dialog.isShowing());
        assertTrue(jsGot("logoutCallback", ""));

        // Registers an app that resolves the market URI for this package, so the update button has
        // somewhere to go.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "StoreActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        dialog = updateCheck(true);
        button(dialog, "更新").performClick();
        // With a store present, mode 1 keeps the dialog open after confirm and starts the store
        // with the market URI.
        assertTrue("forced: confirm leaves it open", dialog.isShowing());
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void loginPassesComplianceAndLogoutSignsOut() {
        AppActivity activity = startGame();
        TapTapSdkManager.setTapTapCfg("client", "token");
        TapTapSdkManager.initTaptapSdk();
        final Object[] result = new Object[4];
        // The assertions follow the call directly, so in this setup the callback has already run
        // when loginWithTapTap returns.
        TapTapSdkManager.loginWithTapTap(new TapTapLoginCallbackInterface() {
            @Override
            public void onTapTapLoginResult(int code, String token, String macKey, int ageRange) {
                result[0] = code;
                result[1] = token;
                result[2] = macKey;
                result[3] = ageRange;
            }
        }, activity);
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        assertEquals(0, result[0]);
        assertEquals(account.getAccessToken().getKid(), result[1]);
        assertEquals(account.getAccessToken().getMacKey(), result[2]);
        // The fake account gives code 0, its access token's kid and mac key, and age range 18.
        assertEquals(18, result[3]);

        TapTapSdkManager.taptapLogout();
        // After logout, TapTap has no current account.
        assertNull(TapTapLogin.getCurrentTapAccount());
    }
}
