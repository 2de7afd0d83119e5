package com.welterex.game.sdk.common;

/**
 * The game's listener for one SDK event, registered with HYSdkManager.setGameSdkCallback.
 */
public abstract class HyGameSdkCallback {
    public abstract void onSuccess(Object obj);

    public abstract void onFail(Object obj);
}
