package com.belnenor.gamesdk.callback;

/**
 * 游戏接收 SDK 结果的回调：code 0 为成功，-1 为失败
 */
public interface SdkCallbackListener<T> {
    /**
     * Called once per shown ad, on close, or at once if none is loaded.
     */
    void callback(int code, T msg);
}
