package org.cocos2dx.javascript.sdk;

import static org.cocos2dx.javascript.GameHarness.button;
import static org.cocos2dx.javascript.GameHarness.events;
import static org.cocos2dx.javascript.GameHarness.exitStatus;
import static org.cocos2dx.javascript.GameHarness.message;
import static org.cocos2dx.javascript.GameHarness.server;
import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.cocos2dx.javascript.GameHarness.startInitialized;
import static org.cocos2dx.javascript.GameHarness.waitForJs;
import static org.cocos2dx.javascript.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.taptap.sdk.login.TapTapLogin;
import com.welterex.game.sdk.common.HYSdkManager;
import com.welterex.game.sdk.user.TapTapSdkManager;
import com.welterex.game.sdk.utils.HySdkLocalCache;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JSJAVABridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The SDK's flows as the game's JS calls them, with the listeners that initSdk registers. */
@RunWith(RobolectricTestRunner.class)
public class SdkFlowTest {

    private static void login() {
        SdkManager.login();
        // Login counts as finished only once JS has received loginCallback("").
        waitForJs("loginCallback", "");
    }

    /** A login's compliance callback outlives its test; left registered, it would answer the next login twice. */
    @After
    public void dropComplianceCallback() {
        TapTapSdkManager.unregisterComplianceCallback();
    }

    @Test
    public void failedInitLeavesTheRequestedFlagSet() {
        AppActivity activity = startGame();
        // The game id is set to 404, which the server never registered (only 119 is), so init
        // fails and logs that code under the failure tag.
        HYSdkManager.setInfo(activity, 404, 1, SdkManager.getChannelId(), false);
        HYSdkManager.initInterface(activity);
        waitUntil("init failure", () -> !ShadowLog.getLogsForTag("HYSDKCALLBACK初始化失败：").isEmpty());
        assertEquals("404", ShadowLog.getLogsForTag("HYSDKCALLBACK初始化失败：").get(0).msg);
        // A failed init leaves the requested flag set while the initialized flag stays false.
        assertTrue(SdkManager.getReqSdkInit());
        assertFalse(SdkManager.getSdkInt());
    }

    @Test
    public void logoutSignsOutAndTellsJs() {
        startInitialized();
        login();
        SdkManager.logout();
        waitForJs("logoutCallback", "");
        assertNull(TapTapLogin.getCurrentTapAccount());
        // Logout clears both the TapTap account and the cached account, which becomes an empty
        // string.
        assertEquals("", HySdkLocalCache.getTapTapLoginInfo().get("account"));
    }

    @Test
    public void chargeSendsTheOrderAndOnlyAMarkedOrderIsPaid() {
        startInitialized();
        // charge builds the order from native values set through the bridge rather than from
        // parameters.
        JSJAVABridge.setNativeVal("realPayMoney", "6");
        JSJAVABridge.setNativeVal("productName", "60 gems");
        JSJAVABridge.setNativeVal("productID", "gems_60");
        JSJAVABridge.setNativeVal("role_level", "12");
        // extraInfo is split on '&': part 1 becomes other_info, part 2 game_package_name and part
        // 3 user_info, while part 4 is not sent.
        JSJAVABridge.setNativeVal("extraInfo", "other&org.hygame.hmrj&user&ignored");

        JSJAVABridge.setNativeVal("orderId", "o-1");
        SdkManager.charge();
        // An order the server has not marked paid ends with the failure log tag, though the server
        // still records the order.
        waitUntil("unpaid order", () -> !ShadowLog.getLogsForTag("HYSDKCALLBACK充值失败：").isEmpty());
        Map<String, String> order = server.order("o-1");
        assertEquals("6", order.get("money"));
        assertEquals("gems_60", order.get("product_id"));
        assertEquals("60 gems", order.get("product_name"));
        assertEquals("12", order.get("role_level"));
        assertEquals("other", order.get("other_info"));
        assertEquals("org.hygame.hmrj", order.get("game_package_name"));
        assertEquals("user", order.get("user_info"));
        assertEquals("hysdk_cn_a_hykb", order.get("channel_id"));
        assertTrue(ShadowLog.getLogsForTag("HYSDKCALLBACK充值成功：").isEmpty());

        JSJAVABridge.setNativeVal("orderId", "o-2");
        // Marking o-2 paid before charge is called makes the same call end with the success log
        // tag.
        server.markPaid("o-2");
        SdkManager.charge();
        waitUntil("paid order", () -> !ShadowLog.getLogsForTag("HYSDKCALLBACK充值成功：").isEmpty());

        JSJAVABridge.setNativeVal("extraInfo", "other&org.hygame.hmrj&");
        // With the third part of extraInfo missing, charge itself throws
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, SdkManager::charge);
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmEndsIt() {
        AppActivity activity = startGame();
        SdkManager.sdkExit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 取消 closes the dialog and leaves the activity running.
        button(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        SdkManager.sdkExit();
        Dialog confirmDialog = ShadowDialog.getLatestDialog();
        // 确定 is clicked inside the exit trap; it must finish the activity and exit with status 0.
        assertEquals(0, exitStatus(() -> button(confirmDialog, "确定").performClick()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userCenterShowsTheSignedInAccount() {
        startInitialized();
        login();
        SdkManager.openSdkUserCenter();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = message(dialog);
        // The shown text is passed as the assertion message, so a failure prints what the dialog
        // said.
        assertTrue(shown, shown.contains(SdkManager.getUserName()) && shown.contains(SdkManager.getUid()));
        button(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uploadUserInfoReportsEventsWithPlatform() throws Exception {
        // The game is only started, not initialized, yet the reports still reach the server.
        startGame();
        JSJAVABridge.setNativeVal("role_id", "r1");
        JSJAVABridge.setNativeVal("role_name", "Hero");
        JSJAVABridge.setNativeVal("role_level", "30");
        JSJAVABridge.setNativeVal("server_id", "s9");
        JSJAVABridge.setNativeVal("realPayMoney", "98");
        JSJAVABridge.setNativeVal("productID", "pack_98");
        // Three report types; the wait below expects exactly one each of LOGIN_SERVER,
        // REGISTER_ACCOUNT and CHARGE_BEGIN.
        SdkManager.uploadUserInfo(2);
        SdkManager.uploadUserInfo(4);
        SdkManager.uploadUserInfo(9);
        waitUntil("events", () -> events("LOGIN_SERVER").size() == 1 && events("REGISTER_ACCOUNT").size() == 1
                && events("CHARGE_BEGIN").size() == 1);
        assertEquals("hysdk_cn_a_hykb", new JSONObject(events("LOGIN_SERVER").get(0).get("params")).getString("platform"));
        // CHARGE_BEGIN renames the native values: role_level becomes role_lev, server_id zone_id,
        // realPayMoney money, and productID product_name.
        JSONObject charge = new JSONObject(events("CHARGE_BEGIN").get(0).get("params"));
        assertEquals("r1", charge.getString("role_id"));
        assertEquals("Hero", charge.getString("role_name"));
        assertEquals("30", charge.getString("role_lev"));
        assertEquals("s9", charge.getString("zone_id"));
        assertEquals("98", charge.getString("money"));
        assertEquals("pack_98", charge.getString("product_name"));
        assertEquals("hysdk_cn_a_hykb", charge.getString("platform"));

        int reports = server.hits("/sdk/report");
        SdkManager.uploadUserInfo(3);
        // Type 3 must send no report; the 200 ms sleep is the only bound, so a report arriving
        // later would go unnoticed.
        Thread.sleep(200);
        assertEquals(reports, server.hits("/sdk/report"));
    }
}
