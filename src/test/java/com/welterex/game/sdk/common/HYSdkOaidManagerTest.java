/*
 * Robolectric tests that start the game against GameHarness's local server fake and exercise the
 * OAID certificate flow. They check that the OAID appears only after one certificate download,
 * that a fresh cached certificate avoids the server, and how the certificate dates decide
 * freshness and whether another download is allowed. The cache state is set directly through
 * HySdkLocalCache and the shared preferences it reads.
 */
package com.welterex.game.sdk.common;

import static org.cocos2dx.javascript.GameHarness.server;
import static org.cocos2dx.javascript.GameHarness.startGame;
import static org.cocos2dx.javascript.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.welterex.game.sdk.utils.HySdkLocalCache;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HYSdkOaidManagerTest {

    @Test
    public void oaidArrivesAfterTheCertificateDownload() {
        startGame();
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT forced to 28, getOaid must answer ""; the real value is restored right away
        // so the remaining steps run at the test's own level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        assertEquals("", SdkManager.getOaid());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);

        // Right after startup the certificate has not arrived, so the OAID is still empty.
        assertEquals("", SdkManager.getOaid());
        waitUntil("OAID", () -> HYSdkOaidManager.getInstance().getIsSupported());
        String oaid = SdkManager.getOaid();
        assertNotEquals("", oaid);
        // A second read gives the same value, and the hit counts below show it came without new
        // requests.
        assertEquals(oaid, SdkManager.getOaid());
        // Each endpoint is hit exactly once in spite of several getOaid calls.
        assertEquals(1, server.hits("/sdk/oaid/pem_info"));
        assertEquals(1, server.hits("/sdk/oaid/cert"));
    }

    @Test
    public void cachedFreshCertificateIsUsedWithoutAskingTheServer() throws Exception {
        Context context = startGame();
        // Places a certificate where the manager looks for it: hysdkOaidPem in the cache dir,
        // named after the package.
        File dir = new File(context.getCacheDir(), "hysdkOaidPem");
        dir.mkdirs();
        try (FileWriter pem = new FileWriter(new File(dir, context.getPackageName() + ".cert.pem"))) {
            pem.write("cached cert");
        }
        // The valid end date is stored in seconds; ten days ahead counts as fresh.
        HySdkLocalCache.cachePemValidEndDate((int) (System.currentTimeMillis() / 1000 + 10 * 86400));
        HySdkLocalCache.cacheDownloadPemDate();
        // loadFile returns the text with a trailing newline, as "cached cert\n".
        assertEquals("cached cert\n", HYSdkOaidManager.loadFile(context));
        // Gives any background request time to reach the server before checking that none did.
        Thread.sleep(300);
        assertEquals(0, server.hits("/sdk/oaid/pem_info"));
    }

    /**
     * Formats today shifted by the given number of days as yyyyMMdd; for example, -1 gives
     * yesterday.
     */
    private static String daysFromNow(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date.getTime());
    }

    @Test
    public void certificateDatesDecideFreshnessAndDownloads() throws IOException {
        Context context = startGame();
        // One day ahead or already past counts as due, while three days ahead does not.
        assertTrue(HYSdkOaidManager.isPemAdvent(daysFromNow(1)));
        assertFalse(HYSdkOaidManager.isPemAdvent(daysFromNow(3)));
        assertTrue(HYSdkOaidManager.isPemAdvent(daysFromNow(-1)));

        long now = System.currentTimeMillis() / 1000;
        // With no end date cached, the certificate counts as due.
        assertTrue("nothing cached", HYSdkOaidManager.iscachePemAdvent());
        // Half a day (43200 s) ahead is due and three days ahead is not, which matches
        // isPemAdvent.
        HySdkLocalCache.cachePemValidEndDate((int) (now + 43200));
        assertTrue(HYSdkOaidManager.iscachePemAdvent());
        HySdkLocalCache.cachePemValidEndDate((int) (now + 3 * 86400));
        assertFalse(HYSdkOaidManager.iscachePemAdvent());

        assertTrue("never downloaded", HySdkLocalCache.isCanDownloadPem());
        HySdkLocalCache.cacheDownloadPemDate();
        assertFalse(HySdkLocalCache.isCanDownloadPem());
        // Writes the last download time eight days back, in milliseconds under PEM_CACHED_DATE, to
        // show that an old record allows another download.
        context.getSharedPreferences(HySdkLocalCache.HTYSDK_LAST_PEM_DOWNLOAD_TIME, Context.MODE_PRIVATE).edit()
                .putLong("PEM_CACHED_DATE", System.currentTimeMillis() - 8L * 86400 * 1000).commit();
        assertTrue(HySdkLocalCache.isCanDownloadPem());

        // Without a HYSDKConfig.zip asset, readAssetPem returns "".
        assertEquals("no HYSDKConfig.zip", "", HYSdkOaidManager.readAssetPem(context));
    }
}
