/*
 * Wraps the KsAdSDK load manager in one process-wide instance that loads splash, interstitial,
 * full-screen video, reward video and feed ads, and relays the SDK's callbacks to the app's own
 * listener interfaces. Each load method first checks AdConstance.KS_APP_ID and the placement id,
 * then either hands over a cached ad or builds a KsScene and starts an asynchronous load. The SDK
 * callbacks read the listener fields when they fire, so whichever listener was stored last
 * receives the events. A loaded ad is kept in its field only when no listener was present at load
 * time. The onReset methods clear those fields, and the full-screen and reward video flows share
 * one listener field.
 */
package com.kwai.livepartner.admi.mob;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.listener.AdInsertListener;
import com.kwai.livepartner.admi.listener.AdRewardVideoListener;
import com.kwai.livepartner.admi.listener.AdSplashListener;
import com.kwai.livepartner.admi.listener.AdStreamListener;
import com.kwai.livepartner.utils.DataUtils;

import java.util.List;

/**
 * All state is held in public instance fields of a single shared object, so any caller can replace
 * a listener or cached ad that another flow is still using.
 */
public final class AdKSManager {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    public static volatile AdKSManager mInstance = null;

    /**
     * Each listener field is read by the SDK callbacks at the moment they fire, not captured when
     * the load starts, so replacing a field redirects the events of a load that is already
     * running.
     */
    public AdSplashListener mSplashListener;
    public AdInsertListener mInsertListener;
    /**
     * Shared by loadFullVideo and loadRewardVideo, so onResetFull also drops a reward video
     * listener and onResetReward also drops a full-screen one.
     */
    public AdRewardVideoListener mRewardVideoListener;
    /**
     * Cached ads are filled only when a load completes while the matching listener field is null;
     * otherwise the ad goes straight to the listener and is not kept here.
     */
    public KsSplashScreenAd mSplashScreenAd;
    public KsFullScreenVideoAd mFullScreenVideoAd;
    public KsInterstitialAd mInterstitialAd;
    public KsRewardVideoAd mKsRewardVideoAd;

    /**
     * Lazily creates the instance: the first null check avoids taking the lock once it exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AdKSManager getInstance() {
        if (mInstance == null) {
            synchronized (AdKSManager.class) {
                if (mInstance == null) {
                    mInstance = new AdKSManager();
                }
            }
        }
        return mInstance;
    }

    private KsLoadManager getAdManager() {
        return KsAdSDK.getLoadManager();
    }

    /**
     * Returns 0 for a null or empty id; any other text goes to Long.parseLong, which throws
     * NumberFormatException for non-numeric input, e.g. "123" gives 123 while "abc" throws.
     */
    private long parseLong(String id) {
        if (!TextUtils.isEmpty(id)) {
            return Long.parseLong(id);
        }
        return 0;
    }

    /**
     * Non-null only when a splash finished loading with no splash listener set, or was loaded
     * before and not yet reset.
     */
    public KsSplashScreenAd getSplash() {
        return mSplashScreenAd;
    }

    /**
     * True only for an interstitial that was cached rather than delivered to a listener;
     * showInsertAd needs this same field to be non-null.
     */
    public boolean hasInsertAd() {
        return mInterstitialAd != null;
    }

    /**
     * Does nothing when no app id is configured, which is why every load method repeats the app id
     * check and reports an error instead of calling an uninitialised SDK.
     */
    public void initSdk(Context context) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder().appId(AdConstance.KS_APP_ID).appName(AdConstance.AD_APP_NAME).appKey("").debug(false).showNotification(true).build());
    }

    /**
     * Loads one full-screen video ad and reports progress through AdRewardVideoListener: inLoading
     * before the request, then inSuccess or inError, and later show, click, complete and close
     * events.
     */
    public void loadFullVideo(String postid, AdRewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_FULL_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                // Unlike the app id check above and the checks in loadRewardVideo, an empty id
                // here is reported through onError rather than inError.
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // A null listener keeps whatever listener is already stored, so a caller can preload
        // without detaching an earlier listener.
        if (listener != null) {
            this.mRewardVideoListener = listener;
        }
        // A cached ad is handed over again without being cleared, so repeated calls keep returning
        // it until onResetFull or a dismiss or error callback nulls it.
        if (mFullScreenVideoAd != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.inSuccess(mFullScreenVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.inLoading();
        }
        KsScene scene = new KsScene.Builder(parseLong(postid)).build();
        // The request is asynchronous; this method returns before any of the callbacks below run.
        getAdManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inError(AdConstance.AD_TYPE_FULL_VIDEO, code, msg);
                }
                // Clears the cached full-screen ad and the shared video listener, so a reward
                // video flow that set that listener also stops getting events.
                onResetFull();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // Only the first ad of the returned list is used; the rest are dropped.
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inClose();
                            }
                            // Resetting after inClose means the listener receives the close event
                            // before it is detached.
                            onResetFull();
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inError(AdConstance.AD_TYPE_FULL_VIDEO, code, String.format(DataUtils.getInstance().getStrings().getAd_play_error(), code));
                            }
                            onResetFull();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inShow();
                            }
                        }

                        // A skip of the full-screen video is reported as inRewardVerify, the same
                        // event the reward video flow uses for a verified reward.
                        @Override
                        public void onSkippedVideo() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inRewardVerify();
                            }
                        }
                    });
                    // With a listener present the ad is delivered and not cached; only a load that
                    // finished with no listener leaves the ad in mFullScreenVideoAd for a later
                    // call.
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inSuccess(ksFullScreenVideoAd);
                    } else {
                        mFullScreenVideoAd = ksFullScreenVideoAd;
                    }
                } else {
                    // An empty or null list is reported as an error, but unlike onError nothing is
                    // reset, so the listener stays attached.
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inError(AdConstance.AD_TYPE_FULL_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * Loads one interstitial ad, logging load and show results through AdLogger, and reports to
     * AdInsertListener; the ad is cached only when no listener is set at load time.
     */
    public void loadInsert(String postid, AdInsertListener listener) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Assigned even when null, so passing null detaches any earlier insert listener and makes
        // a finished load cache its ad instead of delivering it.
        this.mInsertListener = listener;

        if (mInterstitialAd != null) {
            if (mInsertListener != null) {
                mInsertListener.inSuccess(mInterstitialAd);
            }
            return;
        }

        KsScene scene = new KsScene.Builder(parseLong(postid)).build();
        getAdManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The numeric code is converted to text for the logger by concatenating with an
                // empty string.
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid, code + "", msg);
                if (mInsertListener != null) {
                    mInsertListener.onError(code, msg);
                }
                mInterstitialAd = null;
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // A load success is logged before the list is checked, so an empty result is still
                // logged as success and then reported to the listener as an unknown ad error.
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                if (list != null && list.size() > 0) {
                    final KsInterstitialAd ksInterstitialAd = list.get(0);
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (mInsertListener != null) {
                                mInsertListener.inCkick();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, postid);
                            if (mInsertListener != null) {
                                mInsertListener.inShow();
                            }
                        }

                        // onAdClosed and onPageDismiss both send inClose and clear the cache, so
                        // the listener may get inClose twice for one ad if the SDK fires both.
                        @Override
                        public void onAdClosed() {
                            if (mInsertListener != null) {
                                mInsertListener.inClose();
                            }
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onPageDismiss() {
                            if (mInsertListener != null) {
                                mInsertListener.inClose();
                            }
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (mInsertListener != null) {
                                mInsertListener.onError(code, String.format(DataUtils.getInstance().getStrings().getAd_play_error(), code));
                            }
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        // A skip reports inClose but leaves mInterstitialAd set, unlike the close,
                        // dismiss and play error paths.
                        @Override
                        public void onSkippedAd() {
                            if (mInsertListener != null) {
                                mInsertListener.inClose();
                            }
                        }
                    });
                    // Same rule as the other flows: a present listener gets the ad and nothing is
                    // cached.
                    if (mInsertListener != null) {
                        mInsertListener.inSuccess(ksInterstitialAd);
                    } else {
                        mInterstitialAd = ksInterstitialAd;
                    }
                } else {
                    if (mInsertListener != null) {
                        mInsertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * Loads one reward video ad; the flow matches loadFullVideo but also logs load, show and
     * failure events and nulls the cache and listener when the page is dismissed.
     */
    public void loadRewardVideo(String postid, AdRewardVideoListener listener) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Unlike loadFullVideo, a null listener here replaces the stored one, so a preload call
        // with null detaches the previous listener.
        this.mRewardVideoListener = listener;

        if (mKsRewardVideoAd != null) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.inSuccess(mKsRewardVideoAd);
            }
            return;
        }
        if (mRewardVideoListener != null) {
            mRewardVideoListener.inLoading();
        }

        KsScene scene = new KsScene.Builder(parseLong(postid)).build();
        getAdManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid, code + "", msg);
                // Besides the load failure log, the error is also posted as an event with the
                // application context from Cartoon.
                AdLogger.getInstance().postEventUM(Cartoon.getInstance().getContext(), postid, code, msg, AdConstance.SCENE_CACHE);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, code, msg);
                }
                onResetReward();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Logged before the list is checked, so an empty list is still counted as a load
                // success here.
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inClick();
                            }
                        }

                        // The cached ad is cleared first, then the listener is told about the
                        // close, and only then detached, so it still receives inClose.
                        @Override
                        public void onPageDismiss() {
                            mKsRewardVideoAd = null;
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inClose();
                            }
                            mRewardVideoListener = null;
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, code, String.format(DataUtils.getInstance().getStrings().getAd_play_error(), code));
                            }
                            // onResetReward clears the shared video listener, so after a play
                            // error no further events reach any listener until a new one is set.
                            onResetReward();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, postid);
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inShow();
                            }
                        }

                        // Skip-to-end and step-verify callbacks are received but not forwarded;
                        // only onRewardVerify produces inRewardVerify.
                        @Override
                        public void onVideoSkipToEnd(long playDuration) {

                        }

                        @Override
                        public void onRewardVerify() {
                            if (mRewardVideoListener != null) {
                                mRewardVideoListener.inRewardVerify();
                            }
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                        }
                    });
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inSuccess(ksRewardVideoAd);
                    } else {
                        mKsRewardVideoAd = ksRewardVideoAd;
                    }
                } else {
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                    }
                }
            }
        });
    }

    /**
     * Loads a splash ad and passes it to AdSplashListener together with the placement id; with no
     * listener at load time the ad is cached for getSplash.
     */
    public void loadSplash(String postid, AdSplashListener listener) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        this.mSplashListener = listener;

        // The cached splash is handed over again without being cleared; onResetSplash is the only
        // place in this code that clears it.
        if (mSplashScreenAd != null) {
            if (mSplashListener != null) {
                mSplashListener.inSuccess(mSplashScreenAd, postid);
            }
            return;
        }

        KsScene scene = new KsScene.Builder(parseLong(postid)).build();
        getAdManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, postid, code + "", msg);
                if (mSplashListener != null) {
                    mSplashListener.onError(code, msg);
                }
                mSplashScreenAd = null;
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, postid);
                if (mSplashListener != null) {
                    mSplashListener.inSuccess(ksSplashScreenAd, postid);
                } else {
                    mSplashScreenAd = ksSplashScreenAd;
                }
            }
        });
    }

    /**
     * Validates the app id and placement id, then delegates to a fresh AdStream; nothing about
     * feed ads is stored on the shared instance.
     */
    public void loadStream(String postid, int adNum, AdStreamListener listener) {
        if (TextUtils.isEmpty(AdConstance.KS_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postid)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // A new AdStream per call gives each feed request its own listener, so concurrent feed
        // loads do not overwrite each other's listeners as the other ad types do.
        AdStream adStream = new AdStream();
        adStream.loadStream(postid, adNum, listener);
    }

    /**
     * Clears both the cached full-screen ad and the video listener that the reward video flow also
     * uses.
     */
    public void onResetFull() {
        mFullScreenVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * Called by showInsertAd after any failure, so a failed show also drops the listener passed to
     * it.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAd = null;
    }

    public void onResetReward() {
        mKsRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    public void onResetSplash() {
        mSplashScreenAd = null;
        mSplashListener = null;
    }

    /**
     * Replacing a listener takes effect for callbacks of loads already in flight and for a cached
     * ad's later interaction events.
     */
    public void setInsertListener(AdInsertListener listener) {
        this.mInsertListener = listener;
    }

    public void setRewardVideoListener(AdRewardVideoListener listener) {
        this.mRewardVideoListener = listener;
    }

    public void setSplashListener(AdSplashListener listener) {
        this.mSplashListener = listener;
    }

    /**
     * Shows the cached interstitial on Cartoon's temporary activity; it reports an unknown ad
     * error and resets when there is no cached ad or the activity is missing or finishing.
     */
    public void showInsertAd(AdInsertListener adInsertListener) {
        this.mInsertListener = adInsertListener;
        try {
            Activity activity = Cartoon.getInstance().getTempActivity();
            // mInterstitialAd is set only when loadInsert finished with no insert listener, so
            // this path works after a preload done with a null listener.
            if (mInterstitialAd == null || activity == null || activity.isFinishing()) {
                if (mInsertListener != null) {
                    mInsertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                }
                onResetInsert();
                return;
            }

            // Forces a portrait layout and turns the video sound off before showing.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            videoPlayConfig.setVideoSoundEnable(false);
            mInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        } catch (Throwable e) {
            e.printStackTrace();
            if (mInsertListener != null) {
                mInsertListener.onError(0, e.getMessage());
            }
            onResetInsert();
        }
    }

    /**
     * An inner class so it can use the outer instance's parseLong and getAdManager; the private
     * constructor means only loadStream in the outer class creates it.
     */
    public class AdStream {

        public AdStreamListener mStreamListener;

        private AdStream() {}

        public void loadStream(String postid, int adNum, AdStreamListener listener) {
            this.mStreamListener = listener;

            // adNum asks the SDK for that many feed ads in one request, and the whole returned
            // list is passed on.
            KsScene scene = new KsScene.Builder(parseLong(postid)).adNum(adNum).build();
            getAdManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // A null or empty list becomes an error with code 0; there is no caching and
                    // no reset for feed ads.
                    if (list != null && list.size() > 0) {
                        if (mStreamListener != null) {
                            mStreamListener.inSuccessFeedAd(list);
                        }
                    } else {
                        if (mStreamListener != null) {
                            mStreamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }
}
