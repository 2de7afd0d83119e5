package com.welterex.game.sdk.web;

/**
 * The result of a WebManager request, called on the request's background thread.
 */
public interface WebThreadListener {
    void onSuccess(Object resp);

    void onError(int errCode);
}
