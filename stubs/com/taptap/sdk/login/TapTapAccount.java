/* Stand-in for the TapTap SDK (not served here): a signed-in TapTap account. */
package com.taptap.sdk.login;

/**
 * Holds an account's ids and access token, fixed when TapTapLogin builds it.
 */
public class TapTapAccount {
    public static class AccessToken {
        private final String kid;
        private final String macKey;

        AccessToken(String kid, String macKey) {
            this.kid = kid;
            this.macKey = macKey;
        }

        public String getKid() {
            return kid;
        }

        public String getMacKey() {
            return macKey;
        }
    }

    private final String openId;
    private final String unionId;
    private final AccessToken accessToken;

    TapTapAccount(String openId, String unionId, AccessToken accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
