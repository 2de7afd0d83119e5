/*
 * Handles the SDK's logout result: on success it logs and calls logoutCallback in JS with an empty
 * argument; on failure it only logs, so JS is not told.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import com.welterex.game.sdk.common.HyGameSdkCallback;

import org.cocos2dx.javascript.JSJAVABridge;

public class LogoutListener extends HyGameSdkCallback {
    @Override
    public void onSuccess(Object obj) {
        Log.d("HYSDKCALLBACK注销成功", obj.toString());
        JSJAVABridge.callJs("logoutCallback", "");
    }

    @Override
    public void onFail(Object obj) {
        Log.d("HYSDKCALLBACK注销失败", obj.toString());
    }
}
