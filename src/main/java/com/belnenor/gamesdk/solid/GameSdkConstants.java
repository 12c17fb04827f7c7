/*
 * Overwritable static settings for the CSJ app, the reward slot and the ad-log server, plus device
 * fields for ad logs.
 */
package com.belnenor.gamesdk.solid;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class GameSdkConstants {

    public static String csj_app_id = "5000000";

    public static String csj_reward_vertical_unit_id = "900000000";

    /**
     * 广告日志服务器地址，游戏可改
     */
    public static String ad_log_server_url = "http://localhost:8080";

    /**
     * Returns a new map on each call, so callers may add fields to it.
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        return info;
    }
}
