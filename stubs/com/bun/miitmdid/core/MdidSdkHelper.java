/*
 * Stand-in for the MSA OAID SDK (not served here), which reads an identifier from the device: the
 * OAID is one stable id made from this device's fingerprint and Android id. It answers only after
 * a certificate has passed InitCert.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int RESULT_OK = 1008610;
    public static final int CERT_NOT_PASSED = 1008616;

    private static boolean certPassed = false;

    public static boolean InitCert(Context context, String pem) {
        if (pem != null && !pem.isEmpty()) {
            certPassed = true;
        }
        return certPassed;
    }

    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              boolean isGetRequest, IIdentifierListener listener) {
        if (!certPassed) {
            return CERT_NOT_PASSED;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(new IdSupplierImpl() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public boolean isSupported() {
                return true;
            }
        });
        return RESULT_OK;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onGranted(new String[]{"oaid"});
    }
}
