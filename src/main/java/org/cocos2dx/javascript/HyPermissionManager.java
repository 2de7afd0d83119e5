/*
 * Requests Android runtime permissions for the game's JS and routes each answer to SdkManager by
 * request code. AppActivity passes every permission result here. The phone-state request always
 * leads to needPremissionInit, while the storage request reports whether it was granted. All
 * checks go through SdkManager's game activity, so that activity must be set first.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.sdk.SdkManager;

public class HyPermissionManager {
    /**
     * The two request codes are the only way onRequestPermissionsResult tells the two flows apart.
     */
    private static final int REQ_INIT_PERMISSION = 1001;
    private static final int REQ_RW_PERMISSION = 1002;

    private static boolean isGranted(String permission) {
        return SdkManager.getGameActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // needPremissionInit runs once the phone-state permission is answered, granted or not.
    public static void reqAndroidPermissionByJs() {
        if (isGranted(Manifest.permission.READ_PHONE_STATE)) {
            // When the permission is already granted, init runs at once on the caller's thread and
            // no dialog appears.
            SdkManager.needPremissionInit();
            return;
        }
        Activity activity = SdkManager.getGameActivity();
        // The answer arrives later, through AppActivity, in onRequestPermissionsResult.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_INIT_PERMISSION);
    }

    // True while storage write is not granted, so that the game shows its tip first.
    public static boolean checkRWPermissionTip() {
        return !isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // True when already granted; otherwise the answer goes to SdkManager.noticeRWPermissionResult.
    public static boolean reqAndroidRWPermissionByJs() {
        if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        Activity activity = SdkManager.getGameActivity();
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_RW_PERMISSION);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQ_INIT_PERMISSION) {
            // Init continues whether phone state was granted or denied.
            SdkManager.needPremissionInit();
        } else if (requestCode == REQ_RW_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            SdkManager.noticeRWPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
