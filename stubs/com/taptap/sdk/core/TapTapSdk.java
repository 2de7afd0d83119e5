/* Stand-in for the TapTap SDK (not served here): keeps the options it is started with. */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static TapTapSdkOptions options = null;

    public static void init(Context context, TapTapSdkOptions sdkOptions, TapTapSdkBaseOptions[] baseOptions) {
        options = sdkOptions;
    }

    // Null until init.
    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
