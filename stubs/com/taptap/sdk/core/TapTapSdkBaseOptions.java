package com.taptap.sdk.core;

/** Stand-in for the TapTap SDK (not served here): options of one TapTap module. */
public interface TapTapSdkBaseOptions {
}
