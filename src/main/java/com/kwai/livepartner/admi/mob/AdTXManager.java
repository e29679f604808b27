/*
 * Wraps an ad SDK behind one lazily created singleton, checking the configured app id, the
 * placement id and, where needed, the Activity before any request; a failed check goes to the
 * caller's listener with code 0 and a text from DataUtils. Splash, interstitial and reward-video
 * ads live in fields between calls, each with its own listener field, so a later load can hand
 * back the held ad instead of fetching again. SDK callbacks forward events to whichever listener
 * is stored at that moment. Close and error callbacks, or the onReset methods, clear a held ad so
 * the next load starts a new request. Banner and feed loads are not held here; each creates a
 * fresh inner helper that owns its own view and listener.
 */
package com.kwai.livepartner.admi.mob;

import static com.kwai.livepartner.admi.AdConstance.AD_SOURCE_TX;
import static com.kwai.livepartner.admi.AdConstance.AD_TYPE_INSERT;
import static com.kwai.livepartner.admi.AdConstance.AD_TYPE_REWARD_VIDEO;
import static com.kwai.livepartner.admi.AdConstance.AD_TYPE_SPLASH;
import static com.kwai.livepartner.admi.AdConstance.SCENE_CACHE;
import static com.kwai.livepartner.admi.AdConstance.TX_APP_ID;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.listener.AdInsertListener;
import com.kwai.livepartner.admi.listener.AdRewardVideoListener;
import com.kwai.livepartner.admi.listener.AdSplashListener;
import com.kwai.livepartner.admi.listener.AdStreamListener;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：广点通
 */
public class AdTXManager {
    /**
     * Volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    public static volatile AdTXManager mInstance;
    /**
     * Assigned as soon as a splash request is built, not when it finishes loading, so a non-null
     * value can still be a pending request; cleared by onResetSplash on dismissal or failure.
     */
    public SplashAD mSplashScreenAd;
    /**
     * Stays set after the video is shown until onADClose or onError clears it; loadRewardVideo
     * uses hasShown to tell a reusable ad from a spent one.
     */
    public RewardVideoAD mRewardVideoAD;//优量汇激励视频广告对象
    /**
     * Set when the request is built and cleared on close, no-ad, render failure or onResetInsert.
     */
    public UnifiedInterstitialAD mInterstitialAD;
    /**
     * Each load, show or setter call replaces the stored listener, so callbacks from an ad already
     * in flight reach the latest caller's listener, not necessarily the one that started the
     * request.
     */
    public AdRewardVideoListener mRewardVideoListener;
    public AdInsertListener mInsertListener;
    public AdSplashListener mSplashListener;

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdTXManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTXManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTXManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取已缓存的开屏
     */
    public SplashAD getSplash() {
        // Can return a splash whose request is still pending, or one fetched by preLoad, since the
        // field is set before loading completes.
        return mSplashScreenAd;
    }

    /**
     * 是否有缓存的插屏广告
     */
    public boolean hasInsertAd() {
        // True from the moment a request is built, so it reports a held or pending ad, not one
        // confirmed as loaded.
        return mInterstitialAD != null;
    }

    /**
     * With no app id configured this returns silently, and no listener is told.
     */
    public void initSdk(Context pContext) {
        if (TextUtils.isEmpty(TX_APP_ID)) {
            return;
        }
        GlobalSetting.setChannel(999);
        GDTAdSdk.init(pContext, TX_APP_ID);
    }

    /**
     * 加载腾讯横幅广告
     */
    public void loadBanner(final Activity pActivity, String pPostId, final AdStreamListener pLoadListener) {
        // Checks run in a fixed order (app id, placement id, Activity); the first one that fails
        // reports its message with code 0 and ends the call.
        if (TextUtils.isEmpty(TX_APP_ID)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(pPostId)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        if (pActivity == null || pActivity.isFinishing()) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }

        // Each call builds a new AdBanner, so banners are never reused; the view and listener live
        // in that helper object.
        new AdBanner().loadBanner(pActivity, pPostId, pLoadListener);
    }

    /**
     * 加载插屏广告
     */
    public void loadInsert(String pPostId, AdInsertListener pListener) {
        // The Activity comes from Cartoon's getTempActivity; if it is null or finishing, the
        // overload reports the context error.
        loadInsert(Cartoon.getInstance().getTempActivity(), pPostId, pListener);
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideo(final String pPostId, AdRewardVideoListener pListener) {
        if (TextUtils.isEmpty(TX_APP_ID)) {
            if (pListener != null) {
                pListener.inError(AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }

        if (TextUtils.isEmpty(pPostId)) {
            if (pListener != null) {
                pListener.inError(AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        // The listener is stored before the reuse check, so events from a held ad are sent to this
        // caller from now on.
        mRewardVideoListener = pListener;

        // A held video is reused only while unshown; one that has played but not yet closed fails
        // this test, and a new request replaces it.
        if (mRewardVideoAD != null && !mRewardVideoAD.hasShown()) {
            if (mRewardVideoListener != null) {
                mRewardVideoListener.inSuccess(mRewardVideoAD);
            }
            return;
        }

        // inLoading fires only when a real network request is about to start, never for the reuse
        // path.
        if (mRewardVideoListener != null) {
            mRewardVideoListener.inLoading();
        }

        // Built with Cartoon's context rather than an Activity, unlike loadInsert.
        mRewardVideoAD = new RewardVideoAD(Cartoon.getInstance().getContext(), pPostId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                // Success is reported on onVideoCached rather than onADLoad, so the listener gets
                // the ad only once its video is ready to play.
                AdLogger.getInstance().postLoadSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_REWARD_VIDEO, pPostId);

                // The field can already be null here if onResetReward ran before the SDK called
                // back; the listener then gets an error instead of a null ad.
                if (mRewardVideoAD != null) {
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inSuccess(mRewardVideoAD);
                    }
                } else {
                    if (mRewardVideoListener != null) {
                        mRewardVideoListener.inError(AD_TYPE_REWARD_VIDEO, 0, "ad is null");
                    }
                }
            }

            @Override
            public void onADShow() {
                AdLogger.getInstance().postShowSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_REWARD_VIDEO, pPostId);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClose() {
                // The spent video is dropped before inClose runs, so hasShown need not be
                // consulted for it afterwards.
                mRewardVideoAD = null;
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inClose();
                }
                mRewardVideoListener = null;
            }

            @Override
            public void onADClick() {
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inComplete();
                }

            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inRewardVerify();
                }
            }

            @Override
            public void onError(AdError adError) {
                // The error code is turned into text for the load-failure log, and the same
                // failure is also sent as a separate event with Cartoon's context.
                AdLogger.getInstance().postLoadFail(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_REWARD_VIDEO, pPostId, adError.getErrorCode() + "", adError.getErrorMsg());

                AdLogger.getInstance().postEventUM(Cartoon.getInstance().getContext(), pPostId, adError.getErrorCode(), adError.getErrorMsg(), SCENE_CACHE);

                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inError(AD_TYPE_REWARD_VIDEO, adError.getErrorCode(), adError.getErrorMsg());
                }
                // Runs after the listener has been told, dropping both ad and listener so the next
                // loadRewardVideo builds a new request.
                onResetReward();
            }

        });
        mRewardVideoAD.loadAD();
    }

    /**
     * 优量汇开屏广告
     */
    public void loadSplash(String pPostId, ViewGroup pSkipContainer, AdSplashListener pLoadListener) {
        if (TextUtils.isEmpty(TX_APP_ID)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(pPostId)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Stored even when a held splash is returned, so its show, click and close events go to
        // this listener.
        mSplashListener = pLoadListener;

        // With a listener the held splash is handed over through inSuccess and not shown here;
        // with no listener it is shown straight into the container if one is given, else nothing
        // happens.
        if (mSplashScreenAd != null) {
            if (pLoadListener != null) {
                pLoadListener.inSuccess(mSplashScreenAd);
            } else {
                if (pSkipContainer != null) {
                    mSplashScreenAd.showAd(pSkipContainer);
                }
            }
            return;
        }
        // The SplashAD is built with Cartoon's context; the container passed in is used only for
        // showing.
        mSplashScreenAd = new SplashAD(Cartoon.getInstance().getContext(), pPostId, new SplashADListener() {

            @Override
            public void onADLoaded(long expireTimestamp) {
                // A load is only logged; the listener hears nothing until exposure, dismissal or
                // failure.
                AdLogger.getInstance().postLoadSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_SPLASH, pPostId);
            }

            @Override
            public void onADExposure() {
                AdLogger.getInstance().postShowSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_SPLASH, pPostId);
                if (mSplashListener != null) {
                    mSplashListener.inShow();
                }
            }

            @Override
            public void onADClicked() {
                if (mSplashListener != null) {
                    mSplashListener.inClick();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                if (mSplashListener != null) {
                    mSplashListener.inClose();
                }
                // Dismissal clears ad and listener, so the next loadSplash always builds a fresh
                // request.
                onResetSplash();
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger.getInstance().postLoadFail(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_SPLASH, pPostId, adError.getErrorCode() + "", adError.getErrorMsg());
                if (mSplashListener != null) {
                    mSplashListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                onResetSplash();
            }

            @Override
            public void onADPresent() {
            }

        });
        //有容器时直接展示，否则预请求
        if (pSkipContainer != null) {
            mSplashScreenAd.fetchAndShowIn(pSkipContainer);
        } else {
            // After preLoad the object stays in mSplashScreenAd, where getSplash or a later
            // loadSplash can pick it up.
            mSplashScreenAd.preLoad();
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInsert(Activity pActivity, final String pPostId, AdInsertListener pLoadListener) {
        if (TextUtils.isEmpty(TX_APP_ID)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(pPostId)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        if (pActivity == null || pActivity.isFinishing()) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        // Replacing the listener here means a request started by an earlier call now reports to
        // this caller.
        mInsertListener = pLoadListener;

        // Because the field is set when the request is built, a second call during a pending load
        // gets the unfinished object through inSuccess.
        if (mInterstitialAD != null) {
            if (pLoadListener != null) {
                pLoadListener.inSuccess(mInterstitialAD);
            }
            return;
        }

        // Unlike the reward and splash loads, this request is tied to the Activity passed in.
        mInterstitialAD = new UnifiedInterstitialAD(pActivity, pPostId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger.getInstance().postLoadSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_INSERT, pPostId);

                if (mInsertListener != null) {
                    // Passes the field rather than a captured value, so a reset before this
                    // callback delivers null.
                    mInsertListener.inSuccess(mInterstitialAD);
                }
            }

            @Override
            public void onADExposure() {
                AdLogger.getInstance().postShowSuccess(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_INSERT, pPostId);

                if (mInsertListener != null) {
                    mInsertListener.inShow();
                }
            }

            @Override
            public void onADClicked() {
                if (mInsertListener != null) {
                    // The listener method name is used as the interface declares it.
                    mInsertListener.inCkick();
                }
            }

            @Override
            public void onADClosed() {
                // The spent ad is dropped before the listener hears of the close, so a load from
                // inClose fetches a new one.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    mInsertListener.inClose();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger.getInstance().postLoadFail(AD_SOURCE_TX, SCENE_CACHE, AD_TYPE_INSERT, pPostId, adError.getErrorCode() + "", adError.getErrorMsg());

                // Clearing on failure, before notifying, makes hasInsertAd() false and lets the next
                // loadInsert start over.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    mInsertListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                // A render failure is treated like a load failure: the cached ad is dropped, then
                // the error goes out.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    mInsertListener.onError(0, "preview error");
                }
            }

            @Override
            public void onADOpened() {
            }

        });
        mInterstitialAD.loadAD();
    }

    /**
     * 加载优量汇信息流
     */
    public void loadStream(Activity pActivity, String pPostId, int pCount, float pAdWidth, AdStreamListener pLoadListener) {
        // Same validation order as the other loads; on success the work moves to a new AdStream.
        if (TextUtils.isEmpty(TX_APP_ID)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(pPostId)) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }

        if (pActivity == null || pActivity.isFinishing()) {
            if (pLoadListener != null) {
                pLoadListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        new AdStream().loadStream(pActivity, pPostId, pCount, pAdWidth, pLoadListener);
    }

    /**
     * Only references are dropped; the ad object receives no call here, and the next loadInsert
     * starts a new request.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAD = null;
    }

    /**
     * Called from onError after the listener was notified, and usable by callers to force a fresh
     * reward request.
     */
    public void onResetReward() {
        mRewardVideoAD = null;
        mRewardVideoListener = null;
    }

    /**
     * Called on splash dismissal and failure; after it, getSplash returns null.
     */
    public void onResetSplash() {
        mSplashScreenAd = null;
        mSplashListener = null;
    }

    /**
     * Swaps the receiver of reward events without touching the held ad, e.g. when a different
     * screen shows a preloaded video.
     */
    public void setRewardVideoListener(AdRewardVideoListener pListener) {
        mRewardVideoListener = pListener;
    }

    /**
     * Swaps the receiver of splash events; the held splash itself is unchanged.
     */
    public void setSplashlistener(AdSplashListener pListener) {
        mSplashListener = pListener;
    }

    public void showInsertAd(AdInsertListener pInsertListener) {
        // Stored first so show-time callbacks and the error paths below report to this listener.
        mInsertListener = pInsertListener;
        try {
            Activity tempActivity = Cartoon.getInstance().getTempActivity();
            // Shows on Cartoon's current temp Activity, which need not be the Activity that loaded
            // the ad.
            if (mInterstitialAD != null && tempActivity != null && !tempActivity.isFinishing()) {
                mInterstitialAD.show(tempActivity);
            } else {
                if (mInsertListener != null) {
                    mInsertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                }
                // A missing ad or unusable Activity also clears the listener just notified, so
                // later callbacks are not forwarded.
                onResetInsert();
            }
        } catch (Throwable e) {
            // Any Throwable from show is caught and reported with its message, which may be null,
            // then the interstitial state is cleared.
            e.printStackTrace();
            if (mInsertListener != null) {
                mInsertListener.onError(0, e.getMessage());
            }
            onResetInsert();
        }
    }

    /**
     * 横幅广告
     */
    public class AdBanner {
        /**
         * Inner non-static class with a private constructor, so only AdTXManager code can create
         * one, always tied to the singleton.
         */
        public UnifiedBannerView mBannerView;
        public AdStreamListener mBannerListener;

        private AdBanner() {
        }

        public void loadBanner(Activity pActivity, final String pPostId, final AdStreamListener pListener) {
            // Stored in the helper, not the manager, so concurrent banner loads each keep their
            // own listener.
            mBannerListener = pListener;

            mBannerView = new UnifiedBannerView(pActivity, pPostId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    if (mBannerListener != null) {
                        // The caller receives the banner view itself and is expected to attach it
                        // to a layout.
                        mBannerListener.inSuccessTxAd(mBannerView);
                    }

                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    if (mBannerListener != null) {
                        mBannerListener.inClose();
                    }
                    // The view reference is cleared after the listener is told, on both close and
                    // no-ad.
                    mBannerView = null;
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (mBannerListener != null) {
                        mBannerListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    mBannerView = null;
                }
            });
            mBannerView.loadAD();
        }
    }

    /**
     * 信息流
     */
    public class AdStream {
        /**
         * Cleared only on no-ad; after a successful load the helper keeps it.
         */
        public NativeExpressAD mNativeExpressAD;
        public AdStreamListener mStreamListener;

        private AdStream() {
        }

        public void loadStream(Activity pActivity, String pPostId, int count, float adWidth, AdStreamListener pListener) {
            mStreamListener = pListener;

            // The width is converted from dp to whole pixels while the height is left to the SDK
            // via AUTO_HEIGHT.
            mNativeExpressAD = new NativeExpressAD(pActivity, new ADSize(ScreenUtils.getInstance().dpToPxInt(adWidth), ADSize.AUTO_HEIGHT),
                    pPostId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    mNativeExpressAD = null;
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> pList) {
                    // Only the first returned view is rendered; with count 3 and three views
                    // loaded, the views at indexes 1 and 2 are not passed on. An empty or null
                    // list becomes an error.
                    if (pList != null && pList.size() > 0) {
                        NativeExpressADView adView = pList.get(0);
                        // Success is reported from onRenderSuccess, so the listener gets a
                        // rendered view rather than the raw load result.
                        adView.render();
                    } else {
                        if (mStreamListener != null) {
                            mStreamListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView pView) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(0, "render fail");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView pView) {
                    if (mStreamListener != null) {
                        mStreamListener.inSuccessExpressAd(pView);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView pView) {
                }

                @Override
                public void onADClicked(NativeExpressADView pView) {
                }

                @Override
                public void onADClosed(NativeExpressADView pView) {
                    if (mStreamListener != null) {
                        mStreamListener.inClose();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView pView) {
                }

            });
            // The video options are set before loadAD so they apply to this request.
            mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)// WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build());
            // count is passed through as the number of ads asked for in one request.
            mNativeExpressAD.loadAD(count);
        }
    }
}
