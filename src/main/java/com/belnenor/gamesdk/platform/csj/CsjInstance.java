/*
 * Bridges the host game to the rewarded-video ad code: each call stores the given Activity and,
 * for showAd, the result listener in static fields that AdShowReward reads later. preLoadAd
 * initialises the ad SDK holder, and showAd forwards reward requests to the AdShowReward
 * singleton.
 */
package com.belnenor.gamesdk.platform.csj;

import android.app.Activity;

import com.belnenor.gamesdk.callback.SdkCallbackListener;
import com.belnenor.gamesdk.platform.PlatFormConstants;
import com.belnenor.gamesdk.platform.csj.adtype.AdShowReward;
import com.belnenor.gamesdk.platform.csj.config.GMAdManagerHolder;
import com.belnenor.gamesdk.tool.GameAssetTool;

public class CsjInstance {

    public static final String TAG = "GameSdk_CsjInstance";

    /**
     * Shared with AdShowReward, which uses it for toasts, log overlays and ad display; every
     * preLoadAd or showAd call overwrites it.
     */
    public static Activity ac = null;

    /**
     * Read by AdShowReward when a show ends or cannot start; showAd replaces it on each call, so
     * only the latest caller receives the result.
     */
    public static SdkCallbackListener sdkListener = null;

    private GameAssetTool prop = null;

    private static CsjInstance instance = null;

    private CsjInstance() {
        this.prop = GameAssetTool.getInstance();
    }

    public static synchronized CsjInstance getInstance() {
        if (instance == null) {
            instance = new CsjInstance();
        }
        return instance;
    }

    public void preLoadAd(final Activity ac) {
        CsjInstance.ac = ac;

        GMAdManagerHolder.init(ac);
    }

    /**
     * Only ADTYPE_REWARD is handled; any other type does nothing and the callback is never
     * invoked. A null adType throws a NullPointerException at the equals call.
     */
    public void showAd(final Activity ac, String adType, final SdkCallbackListener<String> _callback) {
        CsjInstance.ac = ac;
        CsjInstance.sdkListener = _callback;

        if (adType.equals(PlatFormConstants.ADTYPE_REWARD)) {
            AdShowReward.getInstance().showAd();
        }
    }

}
