/*
 * Stand-in for the TapTap sign-in service (not served here): signs a new account in with fresh
 * ids and keys, and keeps it until logout.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount currentAccount = null;

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (TapTapSdk.getOptions() == null) {
            callback.onFail(new TapTapException("TapTapSdk is not initialized"));
            return;
        }
        if (currentAccount == null) {
            currentAccount = new TapTapAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                    new TapTapAccount.AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        }
        callback.onSuccess(currentAccount);
    }

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void logout() {
        currentAccount = null;
    }
}
