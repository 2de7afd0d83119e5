/*
 * Stand-in for the TapTap app-store update (not served here): opens the game's store page when an
 * app on the device can show it, and otherwise reports onCancel.
 */
package com.taptap.sdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapTapUpdate {
    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onCancel();
            return;
        }
        activity.startActivity(intent);
    }
}
