/*
 * Logging helper: i and v pass the caller's tag straight to android.util.Log, while showLog logs
 * under the fixed GameSdk tag and also toasts the message.
 */
package com.belnenor.gamesdk.tool;

import android.app.Activity;
import android.util.Log;

import com.belnenor.gamesdk.widget.GameSdkToast;

public class GameSdkLog {

    private static final String TAG = "GameSdk";

    private static GameSdkLog instance = null;

    public static synchronized GameSdkLog getInstance() {
        if (instance == null) {
            instance = new GameSdkLog();
        }
        return instance;
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * 打印日志，并在界面上提示
     */
    public void showLog(String msg, Activity ac) {
        Log.i(TAG, msg);
        // GameSdkToast posts to the UI thread, so showLog works from any thread.
        GameSdkToast.getInstance().show(ac, msg);
    }
}
