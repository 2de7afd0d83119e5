package com.welterex.game.sdk.user;

/**
 * Gets the TapTap sign-in result from TapTapSdkManager: code 0 when the account passed
 * compliance.
 */
public interface TapTapLoginCallbackInterface {
    void onTapTapLoginResult(int code, String token, String macKey, int ageRange);
}
