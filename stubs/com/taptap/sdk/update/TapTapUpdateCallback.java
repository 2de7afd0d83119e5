package com.taptap.sdk.update;

/** Stand-in for the TapTap SDK (not served here): the update was not started. */
public interface TapTapUpdateCallback {
    void onCancel();
}
