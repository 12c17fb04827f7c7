/*
 * Loads and shows one portrait rewarded video through TTAdSdk and reports each stage to the
 * backend through Dispatcher. preLoadAd clears the state flags, builds fresh listeners and starts
 * a load whose callbacks set mLoadSuccess and mTTRewardVideoAd. showAd plays that ad or, if none
 * is ready, reports -1 and starts a new load. While the ad plays, onAdShow creates a server log
 * row whose id becomes ecpmId, and later events append timestamped lines under that id. onAdClose
 * turns playSuccess into the 0 or -1 result for CsjInstance.sdkListener and then preloads the next
 * ad.
 */
package com.belnenor.gamesdk.platform.csj.adtype;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.belnenor.gamesdk.callback.DispacherCallbackListener;
import com.belnenor.gamesdk.platform.Dispatcher;
import com.belnenor.gamesdk.platform.PlatFormConstants;
import com.belnenor.gamesdk.platform.csj.CsjInstance;
import com.belnenor.gamesdk.solid.GameSdkConstants;
import com.belnenor.gamesdk.tool.GameMD5Tool;
import com.belnenor.gamesdk.tool.GameSdkLog;
import com.belnenor.gamesdk.widget.GameSdkToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdShowReward {
    private static final String TAG = "GameSdk_CSJ_" + AdShowReward.class.getSimpleName();

    private static AdShowReward instance = null;
    /**
     * The server id of the current show, set only when saveAdLog succeeds in onAdShow. Every later
     * event copies whatever value it holds at that moment, so events that arrive before saveAdLog
     * answers, or after close clears it, send no id.
     */
    private String ecpmId = "";

    private final String mAdUnitId = GameSdkConstants.csj_reward_vertical_unit_id;

    public static synchronized AdShowReward getInstance() {
        if (instance == null) {
            instance = new AdShowReward();
        }
        return instance;
    }

    /**
     * 广告监听与已加载的广告
     */
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;

    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * True once any load callback reports success, and cleared again by onError or preLoadAd;
     * showAd requires this flag as well as a non-null ad.
     */
    private boolean mLoadSuccess;

    /**
     * Becomes true only when onRewardArrived reports a valid reward; onAdClose reads it to choose
     * result 0 or -1, and preLoadAd resets it for the next show.
     */
    private boolean playSuccess = false;

    public AdShowReward() {
    }

    /**
     * 创建广告加载与交互监听
     */
    private void initListeners() {
        // 激励视频广告监听
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            // Leaves mTTRewardVideoAd as it was; because the flag is now false, showAd will not
            // play that stale ad.
            @Override
            public void onError(int code, String message) {
                mLoadSuccess = false;
                GameSdkLog.getInstance().i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + message);
            }

            // 视频广告加载后,视频资源缓存到本地的回调,在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                // This overload supplies no ad object, so it can mark the load as successful while
                // mTTRewardVideoAd is still null or holds an earlier ad; showAd checks both for
                // this reason.
                mLoadSuccess = true;
                GameSdkLog.getInstance().i(TAG, "reward cached success");
            }

            // 视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad can already be shown at this point, streaming its video, before the
                // cached callback arrives.
                mLoadSuccess = true;
                GameSdkLog.getInstance().i(TAG, "reward load success");

                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mLoadSuccess = true;
                GameSdkLog.getInstance().i(TAG, "reward cached success 2");

                mTTRewardVideoAd = ad;
            }
        };

        // 创建广告交互监听回调
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                GameSdkLog.getInstance().showLog("激励onRewardedAdShow！", CsjInstance.ac);
                GameSdkLog.getInstance().v(TAG, "onRewardedAdShow");

                // Reads the slot, network name and eCPM of the ad actually being shown, so the
                // server log records the winning source.
                MediationAdEcpmInfo mediationAdEcpmInfo = mTTRewardVideoAd.getMediationManager().getShowEcpm();

                Map<String, String> params = GameSdkConstants.getDeviceInfo();
                params.put("logType", "LOG_TYPE_SHOWAD");
                params.put("platform", PlatFormConstants.PLATFORM_CSJ);
                params.put("adType", PlatFormConstants.ADTYPE_REWARD);
                params.put("ritId", mediationAdEcpmInfo.getSlotId());
                params.put("adnName", mediationAdEcpmInfo.getSdkName());
                params.put("preEcpm", mediationAdEcpmInfo.getEcpm());
                // The MD5 signature is computed over the map's toString, which includes only the
                // fields put in before this line; any new field must be added above it to be
                // covered by the signature.
                params.put("sign", GameMD5Tool.calcMD5(params.toString().getBytes()));
                Dispatcher.getInstance().saveAdLog(params, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            // Every later event for this show tags its updateEcpmLog entry with
                            // this id; the first entry is written only after the id arrives, which
                            // ensures it attaches to the new row.
                            ecpmId = jo.getString("id");
                            GameSdkLog.getInstance().i(TAG, "广告开始播放，ecpm子表主键 " + ecpmId);

                            Map<String, String> logMap = new HashMap<>();
                            logMap.put("ecpmId", ecpmId);

                            // Each log line is formatted as date and time, then the event name,
                            // then a newline, using the device's default time zone.
                            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            logMap.put("log", format + " onRewardedAdShow " + "\n");
                            Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                                @Override
                                public void callback(boolean success, String msg, JSONObject jo) {
                                    if (success) {
                                        GameSdkLog.getInstance().i(TAG, ecpmId + " onRewardAdPlayStart " + " 日志记录！");
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onAdVideoBarClick() {
                GameSdkLog.getInstance().v(TAG, "onRewardClick");

                // A toast is shown on a bar click, then the click is logged against the current
                // ecpmId.
                GameSdkToast.getInstance().show(CsjInstance.ac, "广告加载中...");

                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onRewardClick " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onRewardClick " + " 日志记录！");
                        }
                    }
                });
            }

            @Override
            public void onAdClose() {
                GameSdkLog.getInstance().v(TAG, "onRewardedAdClosed");
                GameSdkLog.getInstance().showLog("激励onRewardedAdClosed！", CsjInstance.ac);

                // The map copies ecpmId before it is cleared below, so this close entry still
                // carries the id even though the success log line may print an empty value.
                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onRewardedAdClosed " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onRewardedAdClosed " + " 日志记录！");
                        }
                    }
                });

                // The id is cleared so events from the next show cannot write to this row before
                // that show's own onAdShow sets a new id.
                ecpmId = "";
                // This must run before preLoadAd below, because preLoadAd resets playSuccess. For
                // example, a valid reward followed by close reports 0, and a skip without a reward
                // reports -1.
                if (playSuccess) {
                    CsjInstance.sdkListener.callback(0, "onRewardedAdClosed    广告播放成功");
                } else {
                    CsjInstance.sdkListener.callback(-1, "onRewardedAdClosed    广告播放失败");
                }

                // Starts loading the next ad as soon as this one closes, so a later showAd call
                // can play it without waiting.
                preLoadAd();
            }

            @Override
            public void onVideoComplete() {
                GameSdkLog.getInstance().v(TAG, "onVideoComplete");
                GameSdkLog.getInstance().showLog("激励onVideoComplete！", CsjInstance.ac);

                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onVideoComplete " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onVideoComplete " + "日志记录！");
                        }
                    }
                });
            }

            @Override
            public void onVideoError() {
                GameSdkLog.getInstance().v(TAG, "onVideoError");
                GameSdkLog.getInstance().showLog("激励onVideoError！", CsjInstance.ac);

                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onRewardAdPlayError " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onRewardAdPlayError " + " 日志记录！");
                        }
                    }
                });
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only logged; the reward outcome is handled in onRewardArrived.
                GameSdkLog.getInstance().i(TAG, "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                GameSdkLog.getInstance().v(TAG, "onRewardVerify");
                GameSdkLog.getInstance().showLog("onRewardVerify！", CsjInstance.ac);

                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onRewardVerify " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onRewardVerify " + " 日志记录！");
                        }
                    }
                });

                // The event is logged for every reward callback, but an invalid reward stops here,
                // so playSuccess stays false and the close reports -1.
                if (!isRewardValid) {
                    return;
                }

                Map<String, String> verifyMap = new HashMap<>();
                verifyMap.put("ecpmId", ecpmId);
                // Asks the server to mark this ecpmId row as successful; the reward result given
                // to the game does not wait for this request.
                Dispatcher.getInstance().verifyAdLogSuccess(verifyMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, "广告播放成功，将 " + ecpmId + " 状态改为成功！");
                        }
                    }
                });

                // The flag is set right away, without waiting for the server to confirm, so the
                // close result depends only on the SDK's reward flag.
                playSuccess = true;
            }

            @Override
            public void onSkippedVideo() {
                GameSdkLog.getInstance().i(TAG, "reward onSkippedVideo");

                Map<String, String> logMap = new HashMap<>();
                logMap.put("ecpmId", ecpmId);

                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                logMap.put("log", format + " onSkippedVideo " + "\n");
                Dispatcher.getInstance().updateEcpmLog(logMap, new DispacherCallbackListener<String>() {
                    @Override
                    public void callback(boolean success, String msg, JSONObject jo) {
                        if (success) {
                            GameSdkLog.getInstance().i(TAG, ecpmId + " onSkippedVideo " + " 日志记录！");
                        }
                    }
                });
            }
        };
    }

    public void preLoadAd() {
        // Both flags are cleared first so that neither the previous show's result nor an earlier
        // load carries over; mTTRewardVideoAd is left in place but cannot be shown until
        // mLoadSuccess is true again.
        playSuccess = false;
        mLoadSuccess = false;

        // 创建广告请求参数AdSlot，竖屏
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setOrientation(1)
                .build();
        // 创建广告请求对象
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(CsjInstance.ac);

        // 关联广告监听对象
        initListeners();

        // 加载广告
        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    /**
     * 展示广告
     */
    public void showAd() {
        // Both conditions are needed: mLoadSuccess alone can be true from the cached callback that
        // carries no ad, and a non-null ad may be left over from an earlier load.
        if (mLoadSuccess && mTTRewardVideoAd != null) {
            // 设置广告交互监听回调
            mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);

            mTTRewardVideoAd.showRewardVideoAd(CsjInstance.ac);
        } else {
            GameSdkToast.getInstance().show(CsjInstance.ac, "请稍后再试");
            // The failure is reported at once, so the caller gets -1 without any ad being shown.
            CsjInstance.sdkListener.callback(-1, "广告未加载成功");

            // A new load starts after the failure, so a retry shortly afterwards can find an ad
            // ready.
            preLoadAd();
        }
    }

}
