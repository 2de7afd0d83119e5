package com.welterex.game.sdk.config;

public class AppConfig {
    // The SDK's test switch, set by HYSdkManager.setInfo.
    public static boolean isTest = false;
}
