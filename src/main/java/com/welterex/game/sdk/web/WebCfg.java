/*
 * Builds every endpoint once, when the class loads, from the hysdk.host system property or its
 * default. Setting the property after that has no effect on these constants.
 */
package com.welterex.game.sdk.web;

/**
 * The SDK server's addresses. Their host is the setting hysdk.host.
 */
public class WebCfg {
    public static final String HOST = System.getProperty("hysdk.host", "https://sdk.hygame.example");

    public static final String INIT = HOST + "/sdk/init";
    public static final String LOGIN_TAPTAP = HOST + "/sdk/login/taptap";
    public static final String PAY = HOST + "/sdk/pay";
    public static final String REPORT = HOST + "/sdk/report";
    public static final String UPDATE_STATUS = HOST + "/sdk/update_status";
    public static final String OADI_PEM_INFO = HOST + "/sdk/oaid/pem_info";
}
