package com.welterex.game.sdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * The encoding HySdkLocalCache stores with. The URL-safe alphabet keeps an encoded account
 * usable as a preferences file name.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getUrlEncoder().encodeToString(data);
    }

    public static String decode(String str) {
        return new String(java.util.Base64.getUrlDecoder().decode(str), StandardCharsets.UTF_8);
    }
}
