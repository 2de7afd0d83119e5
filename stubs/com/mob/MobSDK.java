/* Stand-in for MobSDK (not served here): keeps the user's privacy-policy grant. */
package com.mob;

public class MobSDK {
    private static boolean policyGranted = false;

    public static void submitPolicyGrantResult(boolean granted, Runnable callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.run();
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
