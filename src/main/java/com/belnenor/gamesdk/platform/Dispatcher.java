/*
 * Sends form-encoded POSTs to the ad-log server and hands each JSON reply to a listener on the
 * main thread. The three public methods differ only in the path appended to
 * GameSdkConstants.ad_log_server_url. post encodes the map, sends it from one shared background
 * thread and posts the parsed outcome to the main Looper. Errors on that thread reach the listener
 * as failures rather than being thrown.
 */
package com.belnenor.gamesdk.platform;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnenor.gamesdk.callback.DispacherCallbackListener;
import com.belnenor.gamesdk.solid.GameSdkConstants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与广告日志服务器通信：表单 POST 在子线程依次发出，应答在主线程回调
 */
public class Dispatcher {

    private static Dispatcher instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so requests go out strictly in call order, and a slow one (up to 10 s to
     * connect plus 10 s to read) delays the rest.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public void saveAdLog(Map<String, String> params, DispacherCallbackListener<String> listener) {
        post("/adLog/save", params, listener);
    }

    public void updateEcpmLog(Map<String, String> params, DispacherCallbackListener<String> listener) {
        post("/adLog/updateEcpmLog", params, listener);
    }

    public void verifyAdLogSuccess(Map<String, String> params, DispacherCallbackListener<String> listener) {
        post("/adLog/verify", params, listener);
    }

    private void post(String path, Map<String, String> params, DispacherCallbackListener<String> listener) {
        // The address is read when post is called, so changing it later does not move requests
        // already queued.
        final String url = GameSdkConstants.ad_log_server_url + path;
        worker.execute(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // String.valueOf sends a null value as the text null. For example, {a=1 2,
                    // b=x&y} becomes a=1+2&b=x%26y, ordered as the map iterates.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                JSONObject answer = JSON.parseObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                conn.disconnect();
                // Success means code 0, and fastjson's getIntValue also gives 0 when code is
                // absent.
                mainHandler.post(() -> listener.callback(answer.getIntValue("code") == 0,
                        answer.getString("msg"), answer.getJSONObject("data")));
            } catch (Exception e) {
                // Connection, timeout, HTTP error and parse failures give false, the exception's
                // message and null data.
                mainHandler.post(() -> listener.callback(false, e.getMessage(), null));
            }
        });
    }
}
