/* Stand-in for the TapTap SDK (not served here): why a TapTap call failed. */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
