package com.welterex.game.sdk.utils;

import android.widget.Toast;

import com.welterex.game.sdk.common.HYSdkManager;

public class Utils {
    // A toast on the SDK's activity; call it on the UI thread.
    public static void showToast(String msg) {
        Toast.makeText(HYSdkManager.getIniContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
