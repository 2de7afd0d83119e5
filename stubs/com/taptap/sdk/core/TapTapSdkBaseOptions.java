/* Stand-in for the TapTap SDK (not served here): options of one TapTap module. */
package com.taptap.sdk.core;

public interface TapTapSdkBaseOptions {
}
