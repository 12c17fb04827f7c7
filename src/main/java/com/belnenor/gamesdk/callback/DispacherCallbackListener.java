/*
 * Dispatcher delivers each parsed ad-log reply here on the main thread.
 */
package com.belnenor.gamesdk.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告日志服务器的应答：是否成功、消息与 data
 */
public interface DispacherCallbackListener<T> {
    void callback(boolean success, T msg, JSONObject jo);
}
