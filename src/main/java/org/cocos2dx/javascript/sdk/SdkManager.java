/*
 * Connects the game's JS layer to HYSdkManager and to device services such as sharing, clipboard
 * and vibration. JS writes parameters into BaseJSJAVABridge's native-value store and then calls
 * these static methods. They read those values and call HYSdkManager, some of them posted to the
 * UI thread. Results come back through the listener classes registered in initSdk, and these call
 * into JS through JSJAVABridge.callJs. The init and login listeners also write shared static
 * state. initSdk must run before any SDK result can arrive. needPremissionInit must run once,
 * after permissions are granted, before the clipboard, vibration and SDK interface are ready.
 */
package org.cocos2dx.javascript.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import base.org.hygame.hmrj.BaseJSJAVABridge;
import base.org.hygame.hmrj.sdk.BaseSdkManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.welterex.game.sdk.common.HYSdkManager;
import com.mob.MobSDK;

import java.util.HashMap;

import org.cocos2dx.javascript.HyPermissionManager;
import org.cocos2dx.javascript.JSJAVABridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, and the activity comes from BaseSdkManager's _gameActivity, so
 * the whole process shares one copy of this state.
 */
public class SdkManager  extends BaseSdkManager {

    private static final int jiRiTouTiaoId = 0;
    private static final String reYunKey = "";

    public static final String GDT_APP_SECRET_KEY = "";
    public static final String GDT_USER_ACTION_SET_ID = "";

    /**
     * Passed to HYSdkManager.setInfo and payment, and sent as the platform field of every event
     * that uploadUserInfo logs.
     */
    private final static String CHANNLE_ID = "hysdk_cn_a_hykb";
    private final static String CENTER_URL = "game-center.example/center_1";
    private final static String UDT_TEAM = "cn_master_app";
    private final static String CHARGE_TEAM = "a_cn_charge";


    //传入的id是否不为空
    public static boolean isNeedJiRiTouTiao() {
        return jiRiTouTiaoId != 0;
    }

    public static boolean isNeedGDT() {
        // Always returns false, whatever the GDT constants above hold.
        return false;
    }

    /**
     * 是否需要初始化被依赖的SDK
     * */
    private final static boolean IS_NEED_SDK = true;
    public static boolean getIsNeedSdk(){
        return IS_NEED_SDK;
    }

    private final static boolean IS_NEED_SDK_EXIT = true;
    public static boolean getIsNeedSdkExit(){
        return IS_NEED_SDK_EXIT;
    }

    private final static boolean IS_NEED_HTTP = false;
    public static boolean getIsHttp(){
        return IS_NEED_HTTP;
    }
    public static String getCenterUrl() {
        return CENTER_URL;
    }
    public static String getUdtTeam() {
        return UDT_TEAM;
    }
    public static String getChargeTeam() {
        return CHARGE_TEAM;
    }
    public static String getChannelId() {
        return CHANNLE_ID;
    }
    //判断传进来的key是不是为空
    public static boolean isNeedReYun() {
        return !reYunKey.equals("");
    }
    public static String getRyDeviceId() {
        return "";
    }
    public static boolean isShowGm() {
        return false;
    }
    /**
     * 不需要释放和销毁
     */
    public static void destory() {

    }

    /**
     * 申请安卓权限后的初始化，有些SDK必须在申请权限后进行初始化
     * */
    public static void needPremissionInit() {
        // After the first complete run the method returns here, so the library load, SDK interface
        // init and service lookups happen only once.
        if(isHandlePremissionInit) {
            return;
        }
        System.loadLibrary("msaoaidsec");
        // The result is discarded; on Android 9 and below the call returns without querying the
        // SDK.
        SdkManager.getOaid();
        // Called off the UI thread, initInterface runs later on the UI thread, possibly after this
        // method has already set the flag and returned; called on the UI thread, it runs at once.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYSdkManager.initInterface(SdkManager._gameActivity);
            }
        });

        isHandlePremissionInit = true;

        // The clipboard and vibrator services are only looked up here. Until this method has run,
        // setClipboardData and vibrateShort log an error and do nothing.
        clipboardManager = (ClipboardManager) SdkManager.getGameActivity().getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);

        vibrator = (Vibrator) SdkManager.getGameActivity().getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        initCrashReport("YOUR_CRASH_REPORT_APP_ID", false);

        // Tells MobSDK the privacy policy was accepted; the listener argument is null, so no
        // result is reported back.
        MobSDK.submitPolicyGrantResult(true, null);
    }

    /**
     * 是否在申请权限后的初始化
     * */
    private static boolean isHandlePremissionInit = false;
    /**
     * Static fields are set when the class loads, so this reads false before needPremissionInit
     * even though the field is declared below that method.
     */
    public static boolean getIsAfterPremissionInit() {
        return isHandlePremissionInit;
    }

    /**
     * Set to true by uploadUserInfo(1); nothing in this class clears it.
     */
    public static boolean isNeedReportHyAdsCreateRole = false;

    public static void reportUserRegister(String _type) {

    }

    public static void reportChargeSuccess(String orderId, String amount, String currency, String moneyAmount, String type) {
        
    }

    /**
     * Null until needPremissionInit looks up the clipboard service.
     */
    public static ClipboardManager clipboardManager;
    /**
     * Null until needPremissionInit looks it up; it also stays null on a device whose service
     * lookup returns nothing.
     */
    private static Vibrator vibrator;
    /**
     * setClipboardData never writes this field, because its local variable of the same name
     * shadows it.
     */
    public static ClipData clipData;

    // -----------------------------------------------------------
    /**
     * 得到唯一设备id，低于Android 10时返回空字符串
     * */
    public static String getOaid() {
        // Android 9 (P) and below get an empty string and the SDK is not queried.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return "";
        }

        return HYSdkManager.getOaid();
    }
    /**
     *  sdk特有的方法
     * */

    public static void initSdk(){
        // Marks an init request as pending. InitResuleListener clears it and sets the SDK-ready
        // flag on success. A failed init only logs, so the flag stays set.
        setReqSdkInit(true);
        // These YES entries in the native-value store let the JS side see which native features
        // this build offers, such as the user center, clipboard writes and short vibration.
        BaseJSJAVABridge.setNativeVal("is_can_use_sdk_user_center", "YES");
        BaseJSJAVABridge.setNativeVal("is_welterex_app_sdk", "YES");
        BaseJSJAVABridge.setNativeVal("need_show_first_userproto", "YES");
        BaseJSJAVABridge.setNativeVal("new_paid_wipe_flag", "YES");
        BaseJSJAVABridge.setNativeVal("canSetClipboardData", "YES");
        BaseJSJAVABridge.setNativeVal("vibrate_short_flag", "YES");

        HYSdkManager.setInfo(getGameActivity(), 119, 1, CHANNLE_ID, false);
        HYSdkManager.setSdkThemeType("ssfh3");
        HYSdkManager.setIsHideFloatingBall(true); // 默认false 不隐藏，true隐藏
        // Results of init, login, logout, payment and exit only reach this code through these
        // registrations, so initSdk has to run before login, logout, charge or sdkExit.
        HYSdkManager.setGameSdkCallback("init_sdk", new InitResuleListener());
        HYSdkManager.setGameSdkCallback("login", new LoginResultListener());
        HYSdkManager.setGameSdkCallback("logout", new LogoutListener());
        HYSdkManager.setGameSdkCallback("pay", new ChargeListener());
        HYSdkManager.setGameSdkCallback("exit", new ExitGameListener());
    }

    public static void charge(){
        // Every value is read from the native-value store, so JS has to set these keys before it
        // calls charge.
        final String orderId = BaseJSJAVABridge.getNativeValByKey("orderId");
        final String money = BaseJSJAVABridge.getNativeValByKey("realPayMoney");
        final String productName = BaseJSJAVABridge.getNativeValByKey("productName");
        final String productId = BaseJSJAVABridge.getNativeValByKey("productID");
        final String zone_name = BaseJSJAVABridge.getNativeValByKey("zone_name");
        final String zone_id = BaseJSJAVABridge.getNativeValByKey("zone_id");
        final String roleName = BaseJSJAVABridge.getNativeValByKey("roleName");
        final String role_level = BaseJSJAVABridge.getNativeValByKey("role_level");
        final String role_uid = BaseJSJAVABridge.getNativeValByKey("role_uid");
        final String role_rid = BaseJSJAVABridge.getNativeValByKey("role_rid");
        final String extraInfo = BaseJSJAVABridge.getNativeValByKey("extraInfo");

        // extraInfo holds three '&'-separated parts in the order otherInfo, packageName, userInfo.
        // For example, "o1&com.game&u9" gives "o1", "com.game" and "u9". Fewer than three parts
        // throws ArrayIndexOutOfBoundsException. That includes "o1&com.game&", because split drops
        // the trailing empty part. Any parts after the third are ignored.
        String[] res = extraInfo.split("&");
        final String otherInfo = res[0];
        final String packageName = res[1];
        final String userInfo = res[2];
        
        // This runs on the caller's thread; it is not posted to the UI thread as login is. The
        // outcome arrives in ChargeListener, which only logs it.
        HYSdkManager.payment(_gameActivity, orderId, money, productId, productName, role_level, packageName, userInfo, otherInfo, CHANNLE_ID);
    }

    public static void quitGame(){
        // Must be qualified with BaseSdkManager, because this class's own quitGame hides the base
        // static method; an unqualified call would call itself forever.
        BaseSdkManager.quitGame();
    }

    public static void login(){
        // Posted to the UI thread. The outcome arrives in LoginResultListener, which stores uid,
        // user name and token and then calls loginCallback in JS.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYSdkManager.login(_gameActivity);
            }
        });
    }

    public static void logout(){
        // Posted to the UI thread. On success, LogoutListener calls logoutCallback in JS.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYSdkManager.logout();
            }
        });
    }

    public static void sdkExit() {
        // Success reaches ExitGameListener, which finishes the activity and ends the process. A
        // failure only logs, so the game stays open.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HYSdkManager.exit(_gameActivity);
            }
        });
    }

    public static void startRecord(){
    }
    public static void openSdkUserCenter(){
        HYSdkManager.showUserCenter();
    }

    /**
     *  param:
     *  @upload_type 要上报数据的类型
     */
    public static void uploadUserInfo(int upload_type) {
        Log.d("BaseSdkManager", "===uploadUserInfo=====，upload_type:" + upload_type);
        
        // Each code maps to one HYSdkManager.logAction event: 2 LOGIN_SERVER, 4 REGISTER_ACCOUNT,
        // 6 FETCH_SERVER_LIST, 7 LOAD_BEGIN, 8 LOAD_END, 9 CHARGE_BEGIN, 10 GAME_INIT. Code 10 is
        // sent by InitResuleListener after a successful init. Code 1 only sets
        // isNeedReportHyAdsCreateRole. Codes 3, 5 and any other value do nothing.
        if(upload_type == 1) {
            isNeedReportHyAdsCreateRole = true;
        } else if(upload_type == 2) {
            // Each event payload carries platform set to the channel id. If building the payload
            // throws JSONException, the error is logged and the event is not sent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "LOGIN_SERVER", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 3) {

        } else if(upload_type == 4) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "REGISTER_ACCOUNT", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 5) {
        } else if(upload_type == 6) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "FETCH_SERVER_LIST", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 7) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "LOAD_BEGIN", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 8) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "LOAD_END", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 9) {
            // Role fields come from the JS-set keys role_id, role_name, role_level and server_id.
            // server_id is sent as zone_id, the productID value goes out as product_name, and
            // money comes from realPayMoney.
            String role_id = JSJAVABridge.getNativeValByKey("role_id");
            String role_name = JSJAVABridge.getNativeValByKey("role_name");
            String role_level = JSJAVABridge.getNativeValByKey("role_level");
            String server_id = JSJAVABridge.getNativeValByKey("server_id");
            final String money = BaseJSJAVABridge.getNativeValByKey("realPayMoney");
            String productId = BaseJSJAVABridge.getNativeValByKey("productID");

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("role_id", role_id);
                jsonObject.put("role_name", role_name);
                jsonObject.put("role_lev", role_level);
                jsonObject.put("zone_id", server_id);
                jsonObject.put("platform", getChannelId());
                jsonObject.put("money", money);
                jsonObject.put("product_name", productId);

                HYSdkManager.logAction(_gameActivity, "CHARGE_BEGIN", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        } else if(upload_type == 10) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", getChannelId());
                HYSdkManager.logAction(_gameActivity, "GAME_INIT", jsonObject);
            } catch (JSONException e) {
                Log.e("BaseSdkManager", "error upload info, upload_type:" + upload_type);
            }
        }
    }

    public static void reqAndroidPermissionByJs(){
        HyPermissionManager.reqAndroidPermissionByJs();
    }
    public static boolean checkAudioPermissionTip() {
        return false;
    }

    //其他
    /**
     * @param shareInfo  分享信息
     *                   分割参数为：
     *                   0-Title：标题
     *                   1-TitleUrl：标题url
     *                   2-Url:url地址
     *                   3-Text:text是分享文本
     *                   4-Comment：评论；
     *                   5-imagePath：图片本地路径
     *                   6-sitename：站点名称
     *                   7-siteurl：站点路径
     */
    public static void oneKeyShareGame(String shareInfo){
        Log.d("BaseSdkManager", "=======oneKeyShareGame=====:" + shareInfo);
        // split takes a regular expression, so the bar must be escaped; an unescaped "|" matches
        // the empty string and would split between every character.
        String[] shareInfos = shareInfo.split("\\|");
        // At least eight fields are needed, in the order given in the doc comment. For example,
        // "T|tu|u|hi|c|/p.png|s|su" gives title "T" and siteUrl "su". Fewer fields throw
        // ArrayIndexOutOfBoundsException, and so does an empty last field, because split drops
        // trailing empty strings. The values are final so the anonymous callbacks below can use
        // them.
        final String title = shareInfos[0];
        final String titleUrl = shareInfos[1];
        final String url = shareInfos[2];
        final String text = shareInfos[3];
        final String comment = shareInfos[4];
        final String imagePath = shareInfos[5];
        final String site = shareInfos[6];
        final String siteUrl = shareInfos[7];

        Log.d("BaseSdkManager", ",title:" + title +
                ",titleUrl:" + titleUrl +
                ",url:" + url +
                ",text:" + text +
                ",comment:" + comment +
                ",imagePath:" + imagePath +
                ",site:" + site +
                ",siteUrl:" + siteUrl);
        // The share panel is built and shown on the UI thread.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnekeyShare oks = new OnekeyShare();
                // Turns off single sign-on during platform authorization.
                oks.disableSSOWhenAuthorize();
                // Runs once the user picks a target and fills the share parameters by platform
                // name. Each platform gets a different set of fields. A name that matches none of
                // the checks gets nothing set here.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
                {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams)
                    {
                        if("SinaWeibo".equals(platform.getName())) {
                            // This platform gets the title URL appended straight onto the text,
                            // with no separator, instead of a separate URL field.
                            shareParams.setText(text + titleUrl);
                            shareParams.setImagePath(imagePath);
                        }
                        if("Wechat".equals(platform.getName())) {
                            shareParams.setTitle(title);
                            shareParams.setText(text);
                            shareParams.setTitleUrl(titleUrl);
                            shareParams.setImagePath(imagePath);
                            shareParams.setUrl(url);
                            shareParams.setComment(comment);
                            shareParams.setShareType(4);
                            Log.d("ShareSDK", shareParams.toMap().toString());
                        }
                        if("WechatMoments".equals(platform.getName())) {
                            shareParams.setTitle(title);
                            shareParams.setText(text);
                            shareParams.setTitleUrl(titleUrl);
                            shareParams.setImagePath(imagePath);
                            shareParams.setUrl(url);
                            shareParams.setComment(comment);
                            shareParams.setSite(site);
                            shareParams.setSiteUrl(siteUrl);
                            shareParams.setShareType(2);
                        }
                        if("QQ".equals(platform.getName())) {
                            shareParams.setTitle(title);
                            shareParams.setText(text);
                            shareParams.setTitleUrl(titleUrl);
                            shareParams.setImagePath(imagePath);
                            shareParams.setUrl(url);
                            shareParams.setComment(comment);
                            shareParams.setSite(site);
                            shareParams.setSiteUrl(siteUrl);
                        }
                        if("QZone".equals(platform.getName())) {
                            shareParams.setTitle(title);
                            shareParams.setText(text);
                            shareParams.setTitleUrl(titleUrl);
                            shareParams.setImagePath(imagePath);
                            shareParams.setUrl(url);
                            shareParams.setComment(comment);
                            shareParams.setSite(site);
                            shareParams.setSiteUrl(siteUrl);
                        }
                        if("Littleredbook".equals(platform.getName())) {
                            shareParams.setTitle(title);//标题
                            shareParams.setText(text);
                            shareParams.setImagePath(imagePath);
                        }
                    }
                });

                // 设置分享事件回调
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
                        Log.d("ShareLogin", "onComplete ---->  " + "分享成功" + action);
                        // JS receives "1" only when sharing completes; an error or a cancel both
                        // send "0".
                        JSJAVABridge.callJs("shareGameCallBack", "1");
                    }

                    @Override
                    public void onError(Platform plat, int action, Throwable throwable) {
                        Log.d("ShareLogin", "onError ---->  " + "分享失败" + throwable.getStackTrace() + action);
                        Log.d("ShareLogin", "onError ---->  " + "分享失败" + throwable.getMessage() + action);
                        throwable.printStackTrace();
                        JSJAVABridge.callJs("shareGameCallBack", "0");
                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        Log.d("ShareLogin", "onCancel ---->  " + "分享取消" + action);
                        JSJAVABridge.callJs("shareGameCallBack", "0");
                    }
                });

                //启动分享
                oks.show(_gameActivity);
            }
        });
    }

    public static boolean checkRWPermissionTip() {
        return HyPermissionManager.checkRWPermissionTip();
    }

    public static boolean reqAndroidRWPermissionByJs() {
        return HyPermissionManager.reqAndroidRWPermissionByJs();
    }

    /**
     * @param result = false 拒绝，= true 同意
     */
    public static void noticeRWPermissionResult(boolean result) {
        // Maps the result to "YES" for granted and "NO" for refused in the
        // rwPermissionResultCallBack call to JS.
        JSJAVABridge.callJs("rwPermissionResultCallBack", result ? "YES":"NO");
    }
    
    public static String getInCkkey() {
        return "YOUR_IN_CK_KEY";
    }
    private static void vibrateShort(String milliseconds, String quality) {

        Log.e("BaseSdkManager", "振动接口vibrateShort");

        // vibrator is null until needPremissionInit runs. A device without vibration hardware also
        // returns here.
        if(vibrator == null || !vibrator.hasVibrator()) {
            Log.e("BaseSdkManager", "Failed to vibrateShort");
            return;
        }
        
        // Both strings must be decimal integers, or parseLong or parseInt throws
        // NumberFormatException, which is not caught here. For example, ("30", "-1") vibrates for
        // 30 ms at the default amplitude on Android 8 and later.
        long t = Long.parseLong(milliseconds);
        int q = Integer.parseInt(quality);

        // VibrationEffect exists from Android 8 (O). It rejects a non-positive duration, and any
        // amplitude outside 1–255 other than -1, the default amplitude.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(t, q));
        } else {
            // Older releases accept only a duration, so quality has no effect there.
            vibrator.vibrate(t);
        }
    }

    public static void setClipboardData(String text) {
        // clipboardManager is only set by needPremissionInit; before that runs, the text is
        // dropped and an error is logged.
        if (clipboardManager == null) {
            Log.e("BaseSdkManager", "ClipboardManager not initialized");
            return;
        }

        // Any exception from the clipboard service is logged and not rethrown, so the caller gets
        // no sign of failure; the clip label is always "label".
        try {
            ClipData clipData = ClipData.newPlainText("label", text);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            Log.e("BaseSdkManager", "Failed to set clipboard data", e);
        }
    }
}
