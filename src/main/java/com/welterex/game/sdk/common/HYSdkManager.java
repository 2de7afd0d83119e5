/*
 * Connects the game to the SDK server and to TapTap, and reports each outcome to a game callback
 * looked up by key. setInfo must run first: getBaseParams reads the ids it stores, and
 * showUserCenter and getOaid use its activity. Every key that an event reports to must be
 * registered before that event fires, because results are passed to the looked-up callback with no
 * null check. initInterface fetches the server settings that decide whether TapTap is used, and
 * login and the update check depend on that result. Server results arrive on WebManager's
 * background thread, so "init_sdk", "login" and "pay" callbacks run off the UI thread.
 */
package com.welterex.game.sdk.common;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.welterex.game.sdk.config.AppConfig;
import com.welterex.game.sdk.user.TapTapLoginCallbackInterface;
import com.welterex.game.sdk.user.TapTapSdkManager;
import com.welterex.game.sdk.utils.HySdkLocalCache;
import com.welterex.game.sdk.web.WebCfg;
import com.welterex.game.sdk.web.WebManager;
import com.welterex.game.sdk.web.WebThreadListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The SDK's facade. Results reach the game through the callbacks set with setGameSdkCallback:
 * "init_sdk", "login", "logout", "pay" and "exit".
 */
public class HYSdkManager {
    private static final String TAG = "HYSdkManager";

    /**
     * Set by setInfo and stays null until then; showUserCenter posts to it and getOaid passes it
     * on.
     */
    private static Activity _iniContext = null;
    /**
     * Until setInfo runs, getBaseParams sends 0, 0 and "" for these ids.
     */
    private static int _gameId = 0;
    private static int _appId = 0;
    private static String _channelId = "";
    private static String _sdkThemeType = "";
    private static boolean _isHideFloatingBall = false;
    /**
     * Holds one callback per key; registering a key again replaces the earlier callback.
     */
    private static final HashMap<String, HyGameSdkCallback> _gameSdkCallbacks = new HashMap<String, HyGameSdkCallback>();

    public static void setInfo(Activity activity, int gameId, int appId, String channelId, boolean isTest) {
        _iniContext = activity;
        _gameId = gameId;
        _appId = appId;
        _channelId = channelId;
        // Writes the shared test switch in AppConfig, so it affects every part of the SDK that
        // reads it.
        AppConfig.isTest = isTest;
    }

    public static Activity getIniContext() {
        return _iniContext;
    }

    public static void setSdkThemeType(String themeType) {
        _sdkThemeType = themeType;
    }

    public static void setIsHideFloatingBall(boolean isHide) {
        _isHideFloatingBall = isHide;
    }

    public static void setGameSdkCallback(String key, HyGameSdkCallback callback) {
        _gameSdkCallbacks.put(key, callback);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static HyGameSdkCallback getGameSdkCallback(String key) {
        return _gameSdkCallbacks.get(key);
    }

    // What every request to the SDK server carries.
    public static HashMap<String, Object> getBaseParams(Activity activity) {
        // A new map on each call, so callers can add or override keys without affecting other
        // requests.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", _gameId);
        params.put("app_id", _appId);
        params.put("channel_id", _channelId);
        // The activity must be non-null here; its package name goes into every request.
        params.put("package_name", activity.getPackageName());
        return params;
    }

    // Asks the SDK server for this game's settings and sets TapTap up from them.
    public static void initInterface(Activity activity) {
        WebManager.startThreadRequest(WebCfg.INIT, new WebThreadListener() {
            @Override
            public void onSuccess(Object resp) {
                // WebManager always hands onSuccess a JSONObject, so the cast holds.
                JSONObject cfg = (JSONObject) resp;
                // optString gives "" for a missing field, and an empty client id makes
                // isShowTapTap false, which turns TapTap off for the session.
                TapTapSdkManager.setTapTapCfg(cfg.optString("taptap_client_id"), cfg.optString("taptap_client_token"));
                // The TapTap SDK and the update check start only when a client id came back.
                if (TapTapSdkManager.isShowTapTap()) {
                    TapTapSdkManager.initTaptapSdk();
                    TapTapSdkManager.reqTakUpdateStatus();
                }
                // The game still gets the whole reply as a success when TapTap stays off.
                getGameSdkCallback("init_sdk").onSuccess(resp);
            }

            @Override
            public void onError(int errCode) {
                // errCode is an HTTP status or WebManager's ERR_IO or ERR_JSON.
                getGameSdkCallback("init_sdk").onFail(errCode);
            }
        }, getBaseParams(activity));
    }

    // Signs in with TapTap, then at the SDK server; "login" gets {uid, userName, token}.
    public static void login(final Activity activity) {
        if (!TapTapSdkManager.isShowTapTap()) {
            // This failure passes a String, while the others pass an int code, so the "login"
            // callback must handle both types.
            getGameSdkCallback("login").onFail("no login channel");
            return;
        }
        TapTapSdkManager.loginWithTapTap(new TapTapLoginCallbackInterface() {
            @Override
            public void onTapTapLoginResult(int code, String token, String macKey, int ageRange) {
                // A nonzero code means the TapTap step failed, and the SDK server is never
                // contacted.
                if (code != 0) {
                    getGameSdkCallback("login").onFail(code);
                    return;
                }
                // The TapTap token, mac key and age range go to the SDK server together with the
                // base ids.
                HashMap<String, Object> params = getBaseParams(activity);
                params.put("token", token);
                params.put("mac_key", macKey);
                params.put("age_range", ageRange);
                WebManager.startThreadRequest(WebCfg.LOGIN_TAPTAP, new WebThreadListener() {
                    @Override
                    public void onSuccess(Object resp) {
                        JSONObject account = (JSONObject) resp;
                        String userName = account.optString("userName");
                        // The cached entry is what showUserCenter displays later and what logout
                        // removes.
                        HySdkLocalCache.saveTapTapLoginInfo(account.optString("uid"), "", account.optString("token"),
                                userName, "taptap", userName, "");
                        // The game gets the whole server reply, which includes uid, userName and
                        // token.
                        getGameSdkCallback("login").onSuccess(account);
                    }

                    @Override
                    public void onError(int errCode) {
                        getGameSdkCallback("login").onFail(errCode);
                    }
                }, params);
            }
        }, activity);
    }

    public static void logout() {
        // Steps run in this order: TapTap sign-out, removal of the compliance callback, clearing
        // the cached account, and then a synchronous "logout" success on the caller's thread.
        TapTapSdkManager.taptapLogout();
        TapTapSdkManager.unregisterComplianceCallback();
        HySdkLocalCache.rmTapTapLoginInfo();
        getGameSdkCallback("logout").onSuccess("");
    }

    public static void exit(Activity activity) {
        // Builds and shows a dialog, so unlike showUserCenter it expects to be called on the UI
        // thread.
        final HySdkCustomDialog dialog = new HySdkCustomDialog(activity, "确定要退出游戏吗？");
        dialog.setCfmBtnListener(new HySdkCustomDialog.HySdkDiglogListener() {
            @Override
            public void onClick(View view, String params, String from) {
                // Dismisses before reporting, so the dialog is gone whatever the game does with
                // the answer.
                dialog.dismiss();
                getGameSdkCallback("exit").onSuccess("");
            }
        });
        dialog.setCancelBtnListener(new HySdkCustomDialog.HySdkDiglogListener() {
            @Override
            public void onClick(View view, String params, String from) {
                dialog.dismiss();
                // Cancel reports onFail and confirm reports onSuccess, both with ""; the choice to
                // quit is left to the game.
                getGameSdkCallback("exit").onFail("");
            }
        });
        dialog.show();
    }

    // Sends the order to the SDK server; "pay" succeeds only when the server reports it paid.
    public static void payment(Activity activity, String orderId, String money, String productId, String productName,
                               String roleLevel, String packageName, String userInfo, String otherInfo, String channelId) {
        HashMap<String, Object> params = getBaseParams(activity);
        params.put("order_id", orderId);
        params.put("money", money);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("role_level", roleLevel);
        params.put("game_package_name", packageName);
        params.put("user_info", userInfo);
        params.put("other_info", otherInfo);
        // Replaces the channel_id that getBaseParams took from setInfo with the value passed in.
        params.put("channel_id", channelId);
        WebManager.startThreadRequest(WebCfg.PAY, new WebThreadListener() {
            @Override
            public void onSuccess(Object resp) {
                // Anything other than status "paid" is a failure that carries the reply. For
                // example, {"status":"pending"} and a reply with no status both go to
                // onFail(resp).
                if ("paid".equals(((JSONObject) resp).optString("status"))) {
                    getGameSdkCallback("pay").onSuccess(resp);
                } else {
                    getGameSdkCallback("pay").onFail(resp);
                }
            }

            @Override
            public void onError(int errCode) {
                // A transport or parse failure passes an int instead of the reply object.
                getGameSdkCallback("pay").onFail(errCode);
            }
        }, params);
    }

    // Shows the signed-in account.
    public static void showUserCenter() {
        // Posted to the UI thread because it builds a dialog and may be called from any thread.
        _iniContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap info = HySdkLocalCache.getTapTapLoginInfo();
                final HySdkCustomDialog dialog = new HySdkCustomDialog(_iniContext,
                        "账号：" + info.get("userName") + "\nUID：" + info.get("account"));
                // Leaves only the confirm button, and that button just closes the dialog.
                dialog.hideCancelBtn();
                dialog.setCfmBtnListener(new HySdkCustomDialog.HySdkDiglogListener() {
                    @Override
                    public void onClick(View view, String params, String from) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    // Reports an event to the SDK server; a failure is only logged.
    public static void logAction(Activity activity, final String action, JSONObject params) {
        HashMap<String, Object> body = getBaseParams(activity);
        body.put("action", action);
        // params is sent as one JSON string field and must be non-null.
        body.put("params", params.toString());
        WebManager.startThreadRequest(WebCfg.REPORT, new WebThreadListener() {
            @Override
            public void onSuccess(Object resp) {
            }

            @Override
            public void onError(int errCode) {
                Log.e(TAG, "logAction " + action + " failed: " + errCode);
            }
        }, body);
    }

    public static String getOaid() {
        // Uses the activity from setInfo; the tests show the result stays "" until the OAID
        // certificate has been fetched.
        return HYSdkOaidManager.getInstance().getOaidStr(getIniContext());
    }
}
