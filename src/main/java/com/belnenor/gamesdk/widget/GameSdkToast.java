/*
 * Shows a short toast on an Activity from any thread: runOnUiThread runs it directly on the UI
 * thread and otherwise queues it there.
 */
package com.belnenor.gamesdk.widget;

import android.app.Activity;
import android.widget.Toast;

public class GameSdkToast {

    private static GameSdkToast instance = null;

    public static synchronized GameSdkToast getInstance() {
        if (instance == null) {
            instance = new GameSdkToast();
        }
        return instance;
    }

    public void show(final Activity ac, final String msg) {
        ac.runOnUiThread(() -> Toast.makeText(ac, msg, Toast.LENGTH_SHORT).show());
    }
}
