/*
 * Static holder for the game activity, the SDK's init, request and login flags, and the signed-in
 * uid, user name and session id. The string fields start as "" and the flags as false, so reads
 * before any listener runs give empty values rather than null. setGameActivity must run before
 * quitGame or initCrashReport, because both use the stored activity directly.
 */
package base.org.hygame.hmrj.sdk;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The game activity and the SDK state that the SDK listeners set; the game's JS reads it by
 * reflection.
 */
public class BaseSdkManager {
    /**
     * Null until setGameActivity runs; quitGame and initCrashReport need it set.
     */
    protected static Activity _gameActivity;

    private static boolean sdkInit = false;
    private static boolean reqSdkInit = false;
    private static boolean sdkLogin = false;
    private static String uid = "";
    private static String userName = "";
    private static String sessionId = "";

    public static void setGameActivity(Activity activity) {
        _gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    public static void setSdkInt(boolean value) {
        sdkInit = value;
    }

    public static boolean getSdkInt() {
        return sdkInit;
    }

    public static void setReqSdkInit(boolean value) {
        reqSdkInit = value;
    }

    public static boolean getReqSdkInit() {
        return reqSdkInit;
    }

    public static void setSdkLogin(boolean value) {
        sdkLogin = value;
    }

    public static boolean getSdkLogin() {
        return sdkLogin;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    public static String getSessionId() {
        return sessionId;
    }

    // Finishes the game activity and ends the process.
    public static void quitGame() {
        // Finishing first lets the activity close before System.exit ends the process.
        _gameActivity.finish();
        System.exit(0);
    }

    public static void initCrashReport(String appId, boolean isDebug) {
        // Uses the application context rather than the activity, so the crash reporter keeps no
        // reference to a single activity.
        CrashReport.initCrashReport(_gameActivity.getApplicationContext(), appId, isDebug);
    }
}
