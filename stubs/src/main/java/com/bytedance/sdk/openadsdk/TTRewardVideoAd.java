// Stand-in for the CSJ ad SDK, for builds and tests only: a loaded reward ad. Showing it reports onAdShow;
// the viewer's acts (click, skip, watchToEnd, playbackError, close) are methods that a test or the
// example calls on the ad on screen, `showing`.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    public static TTRewardVideoAd showing = null;

    private final MediationRewardManager mediationManager;

    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(MediationAdEcpmInfo ecpmInfo) {
        this.mediationManager = new MediationRewardManager(ecpmInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showing = this;
        listener.onAdShow();
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void skip() {
        listener.onSkippedVideo();
    }

    public void watchToEnd(boolean rewardValid) {
        listener.onVideoComplete();
        listener.onRewardVerify(rewardValid, 1, "reward", 0, "");
        listener.onRewardArrived(rewardValid, 0, new Bundle());
    }

    public void playbackError() {
        listener.onVideoError();
    }

    public void close() {
        showing = null;
        listener.onAdClose();
    }
}
