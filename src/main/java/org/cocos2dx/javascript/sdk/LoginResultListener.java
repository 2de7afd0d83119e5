/*
 * Handles the SDK's login result. On success it reads uid, userName and token from the JSON
 * payload and stores them in SdkManager's shared state. It then notifies JS through loginCallback.
 * A failure is only logged.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import com.welterex.game.sdk.common.HyGameSdkCallback;

import org.cocos2dx.javascript.JSJAVABridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultListener extends HyGameSdkCallback {
    @Override
    public void onSuccess(Object obj) {
        if(obj != null) {
            try {
                // The payload must be a JSONObject holding all three string keys. If a key is
                // missing, the JSONException is caught silently, so no state is stored and JS gets
                // no callback.
                JSONObject jsonObject = (JSONObject) obj;
                String uid = jsonObject.getString("uid");
                String userName = jsonObject.getString("userName");
                String token = jsonObject.getString("token");
                Log.d("HYSDKCALLBACK登陆成功：", uid + userName + token);

                SdkManager.setSdkLogin(true);
                SdkManager.setUid(uid);
                SdkManager.setUserName(userName);
                SdkManager.setSessionId(token);

                JSJAVABridge.callJs("loginCallback", "");
            } catch(JSONException jsonException) {

            }

        }

    }
    @Override
    public void onFail(Object obj) {
        Log.d("HYSDKCALLBACK登陆失败：", obj.toString());
    }

}
