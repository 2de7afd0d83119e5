/*
 * Handles the SDK's exit result: on success it finishes the game activity and then ends the
 * process with System.exit(0); on failure it only logs, and the game keeps running.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import com.welterex.game.sdk.common.HyGameSdkCallback;

public class ExitGameListener extends HyGameSdkCallback {
    @Override
    public void onSuccess(Object obj) {
        Log.d("HYSDKCALLBACK退出成功：", obj.toString());
        SdkManager.getGameActivity().finish();
        System.exit(0);
    }
    @Override
    public void onFail(Object obj) {
        Log.d("HYSDKCALLBACK退出失败：", obj.toString());
    }
}
