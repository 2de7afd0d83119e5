/*
 * Stand-in for the TapTap compliance service (not served here): every user who starts up passes
 * as an adult, and each registered callback hears it.
 */
package com.taptap.sdk.compliance;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapTapCompliance {
    public static final int PASSED = 500;
    public static final int AGE_ADULT = 18;

    private static final List<TapTapComplianceCallback> callbacks = new CopyOnWriteArrayList<TapTapComplianceCallback>();
    private static String currentUser = null;

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterComplianceCallback(TapTapComplianceCallback callback) {
        callbacks.remove(callback);
    }

    public static void startup(Activity activity, String userIdentifier) {
        currentUser = userIdentifier;
        for (TapTapComplianceCallback callback : callbacks) {
            callback.onComplianceResult(PASSED, Collections.<String, Object>emptyMap());
        }
    }

    // -1 until a user has started up.
    public static int getAgeRange() {
        return currentUser == null ? -1 : AGE_ADULT;
    }
}
