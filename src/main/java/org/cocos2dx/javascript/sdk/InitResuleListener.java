/*
 * Handles the SDK's init result. On success it marks the SDK ready and clears the request flag
 * that initSdk set. It then tells JS through initSdkCallback and reports the GAME_INIT event. A
 * failure is only logged.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import com.welterex.game.sdk.common.HyGameSdkCallback;

import org.cocos2dx.javascript.JSJAVABridge;

public class InitResuleListener extends HyGameSdkCallback {
    @Override
    public void onSuccess(Object obj) {
        SdkManager.setSdkInt(true);
        SdkManager.setReqSdkInit(false);
        Log.d("HYSDKCALLBACK初始化成功：", obj.toString());

        JSJAVABridge.callJs("initSdkCallback", "");

        SdkManager.uploadUserInfo(10);
    }
    @Override
    public void onFail(Object obj) {
        Log.d("HYSDKCALLBACK初始化失败：", obj.toString());
    }
}
