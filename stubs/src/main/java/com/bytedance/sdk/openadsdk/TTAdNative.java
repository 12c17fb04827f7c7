// Stand-in for the CSJ ad SDK, for builds and tests only: a load fails before TTAdSdk.init, else the ad
// for the slot is loaded and cached at once.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!TTAdSdk.started) {
            listener.onError(40000, "sdk not initialized");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(new MediationAdEcpmInfo(adSlot.getCodeId(), "pangle", "0"));
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }
}
