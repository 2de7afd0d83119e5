/*
 * Receives the result of payments started by SdkManager.charge, registered under the pay key, and
 * only logs the returned object on success or failure.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import com.welterex.game.sdk.common.HyGameSdkCallback;

public class ChargeListener extends HyGameSdkCallback {
    private static final String TAG = "hy_ChargeResuleListener";
    @Override
    public void onSuccess(Object obj) {
        Log.d("HYSDKCALLBACK充值成功：", obj.toString());
    }

    @Override
    public void onFail(Object obj) {
        Log.d("HYSDKCALLBACK充值失败：", obj.toString());
    }
    
}
