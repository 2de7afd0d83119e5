/*
 * Stand-in for ShareSDK's share panel (not served here): lists the platforms in a dialog. Picking
 * one builds its share through the customize callback and completes it, keeping it in shared; a
 * missing privacy grant or image file is an error; closing the dialog cancels.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
    public static final String[] PLATFORMS = {"SinaWeibo", "Wechat", "WechatMoments", "QQ", "QZone", "Littleredbook"};
    public static final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();

    private ShareContentCustomizeCallback customizeCallback = null;
    private PlatformActionListener callback = null;

    /**
     * The body is empty here, so the call changes nothing. In ShareSDK's OnekeyShare, this call
     * records that SSO is not to be used when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(new Platform(PLATFORMS[which]));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                })
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        HashMap<String, Object> content = params.toMap();
        Object imagePath = content.get("imagePath");
        if (!MobSDK.isPolicyGranted()) {
            callback.onError(platform, Platform.ACTION_SHARE, new IllegalStateException("privacy policy not granted"));
        } else if (imagePath != null && !imagePath.toString().isEmpty() && !new File(imagePath.toString()).exists()) {
            callback.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException("no image file " + imagePath));
        } else {
            content.put("platform", platform.getName());
            synchronized (shared) {
                shared.add(content);
            }
            callback.onComplete(platform, Platform.ACTION_SHARE, content);
        }
    }
}
