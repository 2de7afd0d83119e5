/*
 * Connects the game SDK to TapTap through static state shared by every method. setTapTapCfg has to
 * run before initTaptapSdk, which reads the stored client id and token. The server update check
 * can open a dialog whose confirm button starts the TapTap update. Cancelling a forced update
 * closes the dialog and fires the game's "logout" callback. Login saves the account fields,
 * registers a compliance callback and starts the compliance check; on result code 500 the stored
 * login callback gets the token, mac key and age range.
 */
package com.welterex.game.sdk.user;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.welterex.game.sdk.common.HYSdkManager;
import com.welterex.game.sdk.common.HyGameSdkCallback;
import com.welterex.game.sdk.common.HySdkCustomDialog;
import com.welterex.game.sdk.config.AppConfig;
import com.welterex.game.sdk.web.WebManager;
import com.welterex.game.sdk.web.WebThreadListener;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkBaseOptions;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapSdkManager {
    /**
     * Set only through setTapTapCfg and null until then, which makes isShowTapTap return false and
     * passes null into the SDK options.
     */
    private static String _taptapClientId = null;
    private static String _taptapClientToken = null;

    private static String _taptapServerUrl = null;
    private static String _taptapOpenId = null;
    private static String _taptapUnionid = null;
    private static String _taptapToken = null;
    private static String _taptapMacKey = null;
    private static TapTapLoginCallbackInterface _taptapLoginCallback = null;
    private static Activity _curActivity = null;

    /**
     * Taken from the server's "data" object. 0 shows no dialog, 1 is a forced update, and any
     * other nonzero value shows an optional update dialog.
     */
    private static int is_force_update = 0;
    /**
     * Built once on the UI thread and reused by later calls; both button listeners are set again
     * each time the dialog is shown.
     */
    private static HySdkCustomDialog updateDialog = null;
    private static String userIdentifier = null;

    public static void initTaptapSdk() {
        String clientId = _taptapClientId;
        String clientToken = _taptapClientToken;
        // Logging follows the test flag, so only test builds turn on SDK logging.
        boolean isDebug = AppConfig.isTest;
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapTapSdkOptions.setEnableLog(isDebug);
        // Passed as an extra base option so the compliance module starts together with the core
        // SDK.
        TapTapComplianceOptions complianceOptions = new TapTapComplianceOptions(true, true);
        TapTapSdk.init(HYSdkManager.getIniContext(), tapTapSdkOptions, new TapTapSdkBaseOptions[]{complianceOptions});
    }
    //获取更新状态
    public static void reqTakUpdateStatus() {
        Activity cur_activity = HYSdkManager.getIniContext();
        WebManager.reqTakUpdateStatus(cur_activity, new WebThreadListener() {

            @Override
            public void onSuccess(Object resp) {
                try {
                    JSONObject obj = (JSONObject) resp;
                    if (obj != null) {
                        // A missing "code" or "data" field throws JSONException, which is caught
                        // below, so no dialog appears.
                        int code = obj.getInt("code");

                        // Only code 1 counts as success; any other code leaves is_force_update
                        // unchanged.
                        if (code == 1) {
                            JSONObject data = obj.getJSONObject("data");
                            is_force_update = data.getInt("is_force_update");
                            if (is_force_update != 0) {
                                showUpdateGameDialog();
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errcode) {
                Log.d("TAG", "onError " + errcode);
            }

        });

    }
    //弹窗更新游戏
    public static void showUpdateGameDialog() {
        HYSdkManager.getIniContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (updateDialog == null) {
                    String str = "亲爱的玩家，当前游戏包版本较旧，需要更新最新游戏包版本才能继续正常游戏";
                    updateDialog = new HySdkCustomDialog(
                            HYSdkManager.getIniContext(), str);
                    updateDialog.setCfmBtnTitle("更新");
                }
                // For example, is_force_update 2 keeps the cancel button, while 1 hides it so the
                // player can only confirm.
                if (is_force_update == 1) {
                    updateDialog.hideCancelBtn();
                }
                updateDialog.setCfmBtnListener(new HySdkCustomDialog.HySdkDiglogListener() {
                    @Override
                    public void onClick(View view, String params,
                                        String from) {
                        // The update starts before any dismiss. In forced mode the dialog stays
                        // open behind the update, so the player cannot skip it.
                        tapupdateGame();
                        if (is_force_update != 1) {
                            updateDialog.dismiss();
                        }

                    }
                });
                updateDialog.setCancelBtnListener(new HySdkCustomDialog.HySdkDiglogListener() {

                    @Override
                    public void onClick(View view, String params,
                                        String from) {
                        updateDialog.dismiss();
                    }
                });
                updateDialog.show();
            }
        });


    }
    //taptap进行更新游戏
    public static void tapupdateGame() {
        HYSdkManager.getIniContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                TapTapUpdate.updateGame(HYSdkManager.getIniContext(), new TapTapUpdateCallback() {
                    @Override
                    public void onCancel() { // 强制更新时取消升级，通知登出
                        // Cancelling an optional update does nothing here; only a forced one
                        // dismisses the dialog and signals logout.
                        if (is_force_update == 1) {
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                            }
                            HyGameSdkCallback logoutListener = HYSdkManager.getGameSdkCallback("logout");
                            if (logoutListener != null) {
                                logoutListener.onSuccess("");
                            }
                        }
                    }
                });

            }
        });
    }
    //taptap登录操作
    public static void loginWithTapTap(TapTapLoginCallbackInterface callback, final Activity activity) {
        // Kept in static fields because the compliance callback, which fires later, needs both of
        // them.
        _taptapLoginCallback = callback;
        _curActivity = activity;

        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile", "basic_info"}, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                _taptapOpenId = tapTapAccount.getOpenId();
                _taptapUnionid = tapTapAccount.getUnionId();
                // The access token's kid and mac key are stored for the compliance step; the login
                // callback is not called from here.
                _taptapToken = tapTapAccount.getAccessToken().getKid();
                _taptapMacKey = tapTapAccount.getAccessToken().getMacKey();
                initTaptapAnti();
            }


            @Override
            public void onFail(TapTapException exception) {
                // Failure and cancel only write a log, so the stored login callback never hears
                // about these outcomes.
                Log.d("TAG", "TapTap authorization failed. cause: " + exception.getMessage());
            }
            @Override
            public void onCancel() {
                Log.d("TAG", "TapTap authorization cancelled");
            }
        });
    }
    //设置taptap的clientId和clientToken
    public static void setTapTapCfg(String clientId,String clientToken){
        _taptapClientId = clientId;
        _taptapClientToken = clientToken;
    }
    //taptap退出当前账号
    public static void taptapLogout(){
        TapTapLogin.logout();
    }

    // 注册防沉迷回调，已登录时启动防沉迷认证
    private static void initTaptapAnti(){
        // Each login puts a new callback in the field and registers it.
        // unregisterComplianceCallback can only remove the callback currently held here.
        tapTapComplianceCallback = new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> map) {
                // Only result code 500 reaches the game. It arrives as result 0 with the saved
                // token, mac key and age range.
                if (code == 500&&_taptapLoginCallback!=null) {
                    int ageRange = TapTapCompliance.getAgeRange();

                    Log.d("taptap 防沉迷 年纪=",""+ageRange);
                    _taptapLoginCallback.onTapTapLoginResult(0, _taptapToken, _taptapMacKey,ageRange);
                }
            }
        };
        TapTapCompliance.registerComplianceCallback(tapTapComplianceCallback);
        // Startup runs only when the SDK reports a current account, and it uses the open id saved
        // in onSuccess.
        if(TapTapLogin.getCurrentTapAccount()!=null) {
            TapTapCompliance.startup(_curActivity, _taptapOpenId);
        }
    }
    static TapTapComplianceCallback tapTapComplianceCallback  = null;
    public static void unregisterComplianceCallback(){
        // The null check lets this run safely before any login has registered a callback.
        if(tapTapComplianceCallback!=null) {
            TapTapCompliance.unregisterComplianceCallback(tapTapComplianceCallback);
        }
    }



    /**
     * True only for a non-null, non-empty client id. A null id returns early, so isEmpty is never
     * called on null.
     */
    public static boolean isShowTapTap(){
        if(_taptapClientId==null)return false;
        return !_taptapClientId.isEmpty();
    }

}
