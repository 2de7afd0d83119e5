/*
 * Robolectric tests for HySdkLocalCache's stored accounts and flags. They check that saving an
 * account again replaces its info and moves it to the end of the list, and that the list flag
 * reverses the order. They also check that WeChat and TapTap entries read as "" once removed, and
 * that unset flags read -1. The game starts before each test.
 */
package com.welterex.game.sdk.utils;

import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HySdkLocalCacheTest {

    @Before
    public void start() {
        // Starts the game so the cache has a context for its preferences.
        startGame();
    }

    @Test
    public void accountsKeepTheirOrderAndInfo() {
        HySdkLocalCache.savePreferenceData("amy", "pw1", "139", "t1", "Amy", "1", "amy1", "3", "amy@hy");
        HySdkLocalCache.savePreferenceData("bob", "pw2", "138", "t2", "Bob", "1", "bob1", "1", "bob@hy");
        // Saving amy again updates her entry rather than adding a second one, and moves her behind
        // bob.
        HySdkLocalCache.savePreferenceData("amy", "pw3", "139", "t3", "Amy", "1", "amy1", "4", "amy@hy");
        assertEquals(Arrays.asList("bob", "amy"), HySdkLocalCache.getAccountList(false));
        // The flag gives the reverse of the plain order.
        assertEquals(Arrays.asList("amy", "bob"), HySdkLocalCache.getAccountList(true));
        // The info holds the last save; the keys, such as "longinToken" and "mnickName", are read
        // as the cache stores them.
        HashMap info = HySdkLocalCache.getUserInfo("amy");
        assertEquals("pw3", info.get("pwd"));
        assertEquals("t3", info.get("longinToken"));
        assertEquals("amy1", info.get("mnickName"));
        assertEquals("amy@hy", info.get("loginAcctName"));
        // Removing an account drops it from the list.
        HySdkLocalCache.removeAccount("bob");
        assertEquals(Arrays.asList("amy"), HySdkLocalCache.getAccountList(false));
    }

    @Test
    public void phoneAccountsKeepTheirOrderAndInfo() {
        HySdkLocalCache.savePhoneLoginPreferenceData("139", "amy", "pw1", "t1", "Amy", "2", "amy1", "1");
        HySdkLocalCache.savePhoneLoginPreferenceData("138", "bob", "pw2", "t2", "Bob", "2", "bob1", "1");
        // Phone accounts are listed by phone number, and saving 139 again moves it behind 138.
        HySdkLocalCache.savePhoneLoginPreferenceData("139", "amy", "pw3", "t3", "Amy", "2", "amy1", "2");
        assertEquals(Arrays.asList("138", "139"), HySdkLocalCache.getPhoneAccountList(false));
        assertEquals("pw3", HySdkLocalCache.getPhoneUserInfo("139").get("pwd"));
        // The account name saved with a phone number is read back under "account".
        assertEquals("amy", HySdkLocalCache.getPhoneUserInfo("139").get("account"));
        HySdkLocalCache.removePhoneAccount("138");
        assertEquals(Arrays.asList("139"), HySdkLocalCache.getPhoneAccountList(false));
    }

    @Test
    public void wechatAndTapTapLoginInfoAreSavedAndCleared() {
        HySdkLocalCache.saveWechatLoginInfo("wx1", "", "wt", "Wei", "3", "wei", "1");
        HySdkLocalCache.saveTapTapLoginInfo("100001", "", "tt", "hy_100001", "taptap", "hy_100001", "");
        assertEquals("wt", HySdkLocalCache.getWechatLoginInfo().get("longinToken"));
        assertEquals("hy_100001", HySdkLocalCache.getTapTapLoginInfo().get("userName"));
        // After removal the fields read "" rather than keeping old values.
        HySdkLocalCache.rmWechatLoginInfo();
        HySdkLocalCache.rmTapTapLoginInfo();
        assertEquals("", HySdkLocalCache.getWechatLoginInfo().get("account"));
        assertEquals("", HySdkLocalCache.getTapTapLoginInfo().get("longinToken"));
    }

    @Test
    public void flagsReadMinusOneUntilSaved() {
        // -1 marks a flag that was never saved, so a saved 0 stays distinct from unset.
        assertEquals(-1, HySdkLocalCache.getIsAgreeUserProto());
        assertEquals(-1, HySdkLocalCache.getLastLoginType());
        assertEquals(-1, HySdkLocalCache.getIsAutoLogin());
        HySdkLocalCache.saveIsAgreeUserProto(1);
        HySdkLocalCache.saveLastLoginType(2);
        HySdkLocalCache.setIsAutoLogin(0);
        assertEquals(1, HySdkLocalCache.getIsAgreeUserProto());
        assertEquals(2, HySdkLocalCache.getLastLoginType());
        assertEquals(0, HySdkLocalCache.getIsAutoLogin());
    }
}
