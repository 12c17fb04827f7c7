/*
 * Starts the CSJ ad SDK with the configured app id and, once the SDK reports success, asks
 * AdShowReward to preload a reward video. A failed start is only logged at info level, and nothing
 * is preloaded or reported to the game.
 */
package com.belnenor.gamesdk.platform.csj.config;

import android.content.Context;

import com.belnenor.gamesdk.platform.csj.adtype.AdShowReward;
import com.belnenor.gamesdk.solid.GameSdkConstants;
import com.belnenor.gamesdk.tool.GameSdkLog;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 启动穿山甲 SDK，成功后预加载激励视频
 */
public class GMAdManagerHolder {
    private static final String TAG = "GameSdk_GMAdManagerHolder";

    /**
     * csj_app_id is read when init runs, so a game must set it before calling init.
     */
    public static void init(Context context) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(GameSdkConstants.csj_app_id)
                .build();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                GameSdkLog.getInstance().i(TAG, "csj init success");
                AdShowReward.getInstance().preLoadAd();
            }

            @Override
            public void fail(int code, String msg) {
                GameSdkLog.getInstance().i(TAG, "csj init fail: " + code + ", " + msg);
            }
        });
    }
}
