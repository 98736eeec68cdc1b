/*
 * Wraps the rewarded-video ad library so the game script can ask for a video and get back a yes/no
 * answer. init configures the library with values from PlatformInfo, creates the ad loader and
 * starts the first load. loadAd keeps one ad ready and attaches its listeners; showVideo uses that
 * ad, and closing it reports the result and starts loading the next one. The flags isVideoloading,
 * isWaitShowVideo and isWatchVideoEnd link these steps, so a show request made during a load is
 * answered when the load ends. Answers reach the script through ChannelUtils.onExtenInterRespone
 * under the keys "showVideo" and "showLoading".
 */
package com.m2.m2frame;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.m2.sdk.ChannelUtils;

public class TTAdSdkUtil {
    private static final String TAG = "TTAdSdkUtil";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static TTAdSdkUtil mTTAdSdkUtil;

    private TTAdNative mTTAdNative;
    /**
     * Loaded ad not yet shown; null before the first load finishes and again after showVideo uses
     * it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Makes the "downloading" message log once per active download; onIdle clears it.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set by onVideoComplete and cleared by every loadAd, so onAdClose reports whether this
     * particular ad played to its end.
     */
    private boolean isWatchVideoEnd = false;
    /**
     * True from the start of loadAd until onError or onRewardVideoAdLoad; showVideo reads it to
     * decide whether to wait.
     */
    private boolean isVideoloading = false;
    /**
     * Set by showVideo when a request comes in during a load; whichever load callback runs next
     * clears it and answers the request.
     */
    private boolean isWaitShowVideo = false;

    public static TTAdSdkUtil getInstance() {
        if (mTTAdSdkUtil == null) {
            mTTAdSdkUtil = new TTAdSdkUtil();
        }
        return mTTAdSdkUtil;
    }

    public void init(){
        // An empty default is used when the key is missing.
        String channelAppId = PlatformInfo.getInfoWithKey("TTAD_APP_ID", "");
        TTAdSdk.init(AppActivity.getActivity(), new TTAdConfig.Builder()
                .appId(channelAppId)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(DynamicResource.app_name)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build());

        // Must run after TTAdSdk.init, because it gets the ad manager from the configured library.
        initTTAdSdk();
    }

    public void initTTAdSdk() {
        // loadAd calls through mTTAdNative, so the loader has to exist before the first load.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppActivity.getActivity());
        loadAd();
    }

    private void loadAd() {
        // Clearing this here means each new ad starts as "not watched" until it plays to
        // completion.
        isWatchVideoEnd = false;
        isVideoloading = true;
        String codeID = PlatformInfo.getInfoWithKey("TTAD_CODE_ID", "");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) // 单位是像素
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //期望视频的播放方向
                .build();

        // Results arrive later through this listener, so the loading flags bridge the gap for
        // showVideo.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError");
                isVideoloading = false;
                // a request that waited for this load gets its answer now
                if (isWaitShowVideo) {
                    isWaitShowVideo = false;
                    showScriptLoading(false);
                    // The waiting script gets "false" and its loading indicator is hidden, because
                    // there is no ad to show.
                    onShowVideoResult(false);
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "rewardVideoAd video cached");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd loaded");
                isVideoloading = false;

                // Stored so the next showVideo can display it at once.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "rewardVideoAd close");

                        // Reports true only if onVideoComplete ran before the close; a skipped
                        // video reports false. Loading again right away prepares the next ad for a
                        // later request.
                        onShowVideoResult(isWatchVideoEnd);
                        loadAd();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "rewardVideoAd complete");
                        isWatchVideoEnd = true;
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "rewardVideoAd error");
                        isVideoloading = false;
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "rewardVideoAd has onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first active callback after idle logs, not every progress
                        // update.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.i(TAG, "下载中，点击下载区域暂停");

                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i(TAG, "安装完成，点击下载区域打开");
                    }
                });

                // show the ad that was requested while it was still loading
                if (isWaitShowVideo) {
                    isWaitShowVideo = false;
                    // Runs showVideo again, which now finds the stored ad, shows it and hides the
                    // loading indicator.
                    showVideo();
                }
            }
        });
    }

    /**
     * Three cases. If an ad is ready, show it and hide the loading indicator. If a load is
     * running, remember the request and show loading until the load ends. Otherwise report
     * false immediately. For a shown ad the result arrives later from onAdClose.
     */
    public void showVideo() {
        if (mttRewardVideoAd != null) {
            //该方法直接展示广告，如果不展示将无法正常回调
            mttRewardVideoAd.showRewardVideoAd(AppActivity.getActivity());
            // Cleared after showing so the same ad is not shown twice; the next ad comes only from
            // the loadAd that onAdClose triggers.
            mttRewardVideoAd = null;
            showScriptLoading(false);
        }
        else if (isVideoloading) {
            isWaitShowVideo = true;
            showScriptLoading(true);
        }
        else {
            // There is no ad and no load running, for example after onError with no request
            // waiting, so the answer is false at once.
            onShowVideoResult(false);
        }
    }

    /**
     * Sends the outcome to the script as the string "true" or "false" under the key "showVideo".
     */
    public void onShowVideoResult(boolean isWatchEnd) {
        Log.i(TAG, "onShowVideoResult isWatchEnd = " + isWatchEnd);

        if (isWatchEnd) {
            ChannelUtils.onExtenInterRespone("showVideo", "true");
        }
        else {
            ChannelUtils.onExtenInterRespone("showVideo", "false");
        }
    }

    /**
     * Tells the script to show or hide its loading indicator, using the key "showLoading".
     */
    public void showScriptLoading(boolean isShow) {
        Log.i(TAG, "showScriptLoading isShow = " + isShow);

        if (isShow) {
            ChannelUtils.onExtenInterRespone("showLoading", "true");
        }
        else {
            ChannelUtils.onExtenInterRespone("showLoading", "false");
        }
    }


}
