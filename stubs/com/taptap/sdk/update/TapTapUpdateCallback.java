/* Stand-in for the TapTap SDK (not served here): the update was not started. */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
