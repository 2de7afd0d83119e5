/*
 * Sends each SDK request on a new thread as a form-encoded POST, parses the reply as JSON, and
 * reports it to the listener on that same thread. Callers that touch the UI from a listener must
 * move to the UI thread themselves.
 */
package com.welterex.game.sdk.web;

import android.app.Activity;

import com.welterex.game.sdk.common.HYSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebManager {
    /**
     * Negative codes keep these apart from HTTP statuses, which onError also receives.
     */
    public static final int ERR_IO = -1;
    public static final int ERR_JSON = -2;

    // Asks the SDK server whether this build must update: {code, data: {is_force_update}}.
    public static void reqTakUpdateStatus(Activity activity, WebThreadListener listener) {
        // Sends only the base ids; the result goes to the listener in the same form as any other
        // request.
        startThreadRequest(WebCfg.UPDATE_STATUS, listener, HYSdkManager.getBaseParams(activity));
    }

    // Posts params as a form on a background thread. The listener gets the reply as a
    // JSONObject, or the HTTP status, ERR_IO or ERR_JSON.
    public static void startThreadRequest(final String url, final WebThreadListener listener, final HashMap<String, Object> params) {
        // Starts a separate unpooled thread for every call, so concurrent requests do not wait on
        // each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Five seconds each for connecting and reading; a timeout throws an
                    // IOException and is reported as ERR_IO.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Enabling output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(formOf(params).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int status = connection.getResponseCode();
                    // Any status other than 200, including other 2xx codes, goes to onError and
                    // the body is not read.
                    if (status != HttpURLConnection.HTTP_OK) {
                        listener.onError(status);
                        return;
                    }
                    // The body must be a JSON object; an array or plain text throws JSONException
                    // and is reported as ERR_JSON.
                    reply = new JSONObject(read(connection.getInputStream()));
                } catch (IOException e) {
                    listener.onError(ERR_IO);
                    return;
                } catch (JSONException e) {
                    listener.onError(ERR_JSON);
                    return;
                }
                // Called outside the try, so an exception thrown by the listener is not turned
                // into an onError call.
                listener.onSuccess(reply);
            }
        }).start();
    }

    /**
     * Joins pairs with '&' in HashMap iteration order, which is unspecified. Values pass through
     * String.valueOf, so ints become decimals and null becomes "null". For example, {game_id=3,
     * channel_id="a b"} gives game_id=3&channel_id=a+b, possibly in the other order.
     */
    private static String formOf(HashMap<String, Object> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        in.close();
        // Decodes only after all bytes have been read, so a UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
