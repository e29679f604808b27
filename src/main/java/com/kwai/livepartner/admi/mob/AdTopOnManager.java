/*
 * Wraps the com.anythink ad SDK in one process-wide singleton that loads and shows reward video,
 * splash, interstitial, native and banner ads, and passes the SDK callbacks on to the app's own
 * listener interfaces. Every load method first checks the app id and the placement code; if either
 * is empty, it reports code 0 with a localized message. Otherwise it returns the cached ad object
 * or creates one, attaches callbacks and starts the load. Reward video, splash and interstitial
 * each keep one ad object and one listener in fields, and their callbacks read those fields, so
 * the most recent caller gets the events. Ending events clear the ad field so the next load starts
 * over. Native and banner loads build a fresh helper object per call, and reward-video clicks and
 * downloads also update RewardTaskManager and PlayManager.
 */
package com.kwai.livepartner.admi.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.listener.AdInsertListener;
import com.kwai.livepartner.admi.listener.AdRewardVideoListener;
import com.kwai.livepartner.admi.listener.AdSplashListener;
import com.kwai.livepartner.admi.listener.AdStreamListener;
import com.kwai.livepartner.index.entity.ApkConfig;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class AdTopOnManager {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    public volatile static AdTopOnManager mInstance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdTopOnManager getInstance() {
        if (mInstance == null) {
            synchronized (AdTopOnManager.class) {
                if (mInstance == null) {
                    mInstance = new AdTopOnManager();
                }
            }
        }
        return mInstance;
    }

    // 激励视频
    public ATRewardVideoAd mAtRewardVideoAd;
    /**
     * Callbacks of the current reward ad read this field rather than the listener passed to
     * loadRewardVideo. A later call therefore takes over the events of a load that is still in
     * flight.
     */
    public AdRewardVideoListener mRewardVideoListener;
    /**
     * Starts as true. It is written through setAvailable and read through isAvailable.
     */
    public boolean isAvailable = true;
    public AdSplashListener mSplashListener;
    /**
     * Created lazily by getHandler. The reward-video click callback uses it to post its delayed
     * download check.
     */
    public Handler mHandler;
    public ATSplashAd mAdSdkSplash;    // 开屏
    public ATInterstitial mInterstitialAD;    // 插屏
    public AdInsertListener mInsertListener;


    /**
     * Turns an SDK error into the numeric code passed to listeners. A null error gives 0, the same
     * code the local validation failures use. Otherwise the SDK's code is parsed through
     * DataUtils.
     */
    private int parseInt(AdError error) {
        if (error != null) {
            return DataUtils.getInstance().parseInt(error.getCode());
        }
        return 0;
    }

    public void setRewardVideoListener(AdRewardVideoListener listener) {
        this.mRewardVideoListener = listener;
    }

    public void setSplashlistener(AdSplashListener listener) {
        mSplashListener = listener;
    }

    /**
     * The handler binds to the looper of whichever thread calls first, and later calls reuse it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isAvailable() {
        return isAvailable;
    }


    /**
     * Clearing the ad makes the next loadRewardVideo build and load a new ad instead of returning
     * this one. Callers that still need to notify copy the listener into a local first, because
     * this also drops it.
     */
    public void onResetReward() {
        mAtRewardVideoAd = null;
        mRewardVideoListener = null;
    }

    /**
     * Same pattern as onResetReward for the splash ad. After this, getSplash returns null until
     * loadSplash creates a new ad.
     */
    public void onResetSplash() {
        mAdSdkSplash = null;
        mSplashListener = null;
    }

    public ATSplashAd getSplash() {
        return mAdSdkSplash;
    }

    /**
     * If the app id is empty, the SDK is never initialized. Each load method repeats that check
     * and fails with an error instead. The channel comes from the stored APK config's site id when
     * a config exists, and from the network layer's channel otherwise.
     */
    public void initSdk(Context context) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            return;
        }
        ATSDK.init(context, AdConstance.TO_APP_ID, AdConstance.TO_APP_KAY);
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(context);
        ATSDK.setChannel(apkConfig != null ? apkConfig.getSite_id() : HttpsNet.getInstance().getChannel());
    }


    /*******************广告类型是否存在*******************/
    public boolean hasInsertAd() {
        // True from the moment loadInsert creates the interstitial object, before its load has
        // finished. It becomes false after a load failure, close, video error or reset.
        return mInterstitialAD != null;
    }


    /*******************视频加载*******************/
    public void loadRewardVideo(final String ad_code, final AdRewardVideoListener listener) {
        // Order of checks: app id, then placement code. Both report code 0 and return before the
        // listener field is touched.
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) {
                listener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, 0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The listener is stored before the cache check, so even a cached hit rebinds future
        // callbacks to this caller.
        mRewardVideoListener = listener;
        // Any existing ad object, whether loaded or still loading, is handed back through
        // inSuccess at once and no new request is made.
        if (mAtRewardVideoAd != null) {
            if (listener != null) {
                listener.inSuccess(mAtRewardVideoAd);
            }
            return;
        }
        if (listener != null) {
            listener.inLoading();
        }
        // Built on the application-level context from Cartoon, not an activity, so the ad object
        // can outlive the screen that asked for it.
        mAtRewardVideoAd = new ATRewardVideoAd(Cartoon.getInstance().getContext(), ad_code);
        mAtRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The load is logged as a cache-scene success before the listener hears about it.
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, ad_code);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inSuccess(mAtRewardVideoAd);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, ad_code, adError.getCode() + "", adError.getDesc());
                AdLogger.getInstance().postEventUM(Cartoon.getInstance().getContext(), ad_code, parseInt(adError), adError.getDesc(), AdConstance.SCENE_CACHE);
                // The listener is taken into a local before onResetReward nulls the field. The
                // error still reaches the right caller, and a reload started from inError begins
                // with a clean state.
                AdRewardVideoListener videoListener = mRewardVideoListener;
                onResetReward();
                if (videoListener != null) {
                    videoListener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The ad source is recorded on PlayManager when play starts and again on click,
                // both mapped from the same network firm id.
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(atAdInfo.getNetworkFirmId()));
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_REWARD_VIDEO, ad_code);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inShow();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // A play failure is treated like a load failure: the ad and listener are dropped,
                // then the captured listener gets inError. Unlike a load failure, this path logs
                // nothing.
                AdRewardVideoListener videoListener = mRewardVideoListener;
                onResetReward();
                if (videoListener != null) {
                    videoListener.inError(AdConstance.AD_TYPE_REWARD_VIDEO, parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Closing ends this ad's life. The next loadRewardVideo always creates a new ad
                // rather than replaying the closed one.
                AdRewardVideoListener videoListener = mRewardVideoListener;
                onResetReward();
                if (videoListener != null) {
                    videoListener.inClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                // For network firm id 8 or 28, the files under the matching download path are
                // listed by modification time and stored on RewardTaskManager. Every other id
                // resets the step status to -1 instead.
                if (8 == atAdInfo.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setGDTDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.GDT_DOWNFILE_PATH1, AdConstance.AD_SOURCE_TX));
                } else if (28 == atAdInfo.getNetworkFirmId()) {
                    RewardTaskManager.getInstance().setKsDownFiles(RewardTaskManager.getInstance().listFileSortByModifyTime(RewardTaskManager.KS_DOWNFILE_PATH1, AdConstance.AD_SOURCE_KS));
                } else {
                    // 其他广告源点击时重置下载状态
                    RewardTaskManager.getInstance().setTTStepStatus(-1);
                }
                PlayManager.getInstance().setAdSource(RewardTaskManager.getInstance().parseAdSource(atAdInfo.getNetworkFirmId()));

                // The delay is 20 * 1000 = 20000 ms. If no download callback has set the download
                // flag by then, the task is marked finished. If a download started within those 20
                // seconds, finishing is left to other code.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!RewardTaskManager.getInstance().isDownloadApp()) RewardTaskManager.getInstance().setFinish(true);
                    }
                }, 20 * 1000);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inClick();
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Fires on the SDK's reward event, separate from close. A listener can therefore
                // see inRewardVerify and then inClose for the same ad.
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.inRewardVerify();
                }
            }
        });
        // Download callbacks set the step status: start, pause and fail give 1, finish gives 2,
        // install gives 3 or 4. Every callback except onInstalled with an empty file name sets the
        // download flag, which the delayed check after a click reads.
        mAtRewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                // Registers the file name with RewardTaskManager at start. onDownloadFinish
                // registers it again.
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                // Progress updates only refresh the download flag. Step status and file list stay
                // unchanged.
                RewardTaskManager.getInstance().setDownloadApp(true);
            }

            @Override
            public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().addFilePath(fileName);
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(2);
                // The package name is read from the finished file, so it is only available from
                // this point on.
                RewardTaskManager.getInstance().setTTDownPackegeName(RewardTaskManager.getInstance().getPackageNameByFile(fileName));
            }

            @Override
            public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                RewardTaskManager.getInstance().setDownloadApp(true);
                RewardTaskManager.getInstance().setTTStepStatus(1);
            }

            @Override
            public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                // An empty file name leaves the download flag as it was.
                if (!TextUtils.isEmpty(fileName)) {
                    RewardTaskManager.getInstance().setDownloadApp(true);
                }
                // Status 3 needs both a non-empty file name and a non-empty add-install name.
                // Anything else, including an empty file name, gives 4.
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(RewardTaskManager.getInstance().getAddInstallAppName())) {
                    RewardTaskManager.getInstance().setTTStepStatus(3);
                } else {
                    RewardTaskManager.getInstance().setTTStepStatus(4);
                }
            }
        });
        // The load starts only after both listeners are attached, so no early callback is missed.
        mAtRewardVideoAd.load();
    }

    /******************需要展示开屏的页面加载开屏***************************/
    public void loadSplash(final String ad_code, final AdSplashListener listener) {
        // Same validation as the reward path. Failures use the listener's onError with code 0.
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        mSplashListener = listener;
        // An existing splash object is returned as is, loaded or not, and no new request is made.
        if (mAdSdkSplash != null) {
            if (mSplashListener != null) {
                mSplashListener.inSuccess(mAdSdkSplash);
            }
            return;
        }
        // The listener callbacks read mSplashListener and mAdSdkSplash at call time, so they
        // report the current fields rather than values captured here.
        mAdSdkSplash = new ATSplashAd(Cartoon.getInstance().getContext(), ad_code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // The isTimeout flag is ignored. Any load counts as success and the ad stays
                // cached until a timeout, error or dismiss resets it.
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (mSplashListener != null) {
                    mSplashListener.inSuccess(mAdSdkSplash);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout discards the ad, so a later loadSplash makes a fresh request instead
                // of returning the timed-out object.
                AdSplashListener splashListener = mSplashListener;
                onResetSplash();
                if (splashListener != null) {
                    splashListener.inTimeOut();
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code, adError.getCode() + "", adError.getDesc());
                AdSplashListener splashListener = mSplashListener;
                onResetSplash();
                if (splashListener != null) {
                    splashListener.onError(parseInt(adError), adError.getFullErrorInfo());
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, ad_code);
                if (mSplashListener != null) {
                    mSplashListener.inShow();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (mSplashListener != null) {
                    mSplashListener.inClick();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                // Dismissal is the normal end of a splash. Both fields are reset before inClose,
                // so the listener may call loadSplash again right away.
                AdSplashListener splashListener = mSplashListener;
                onResetSplash();
                if (splashListener != null) {
                    splashListener.inClose();
                }
            }
        }, null);

        // The load starts only after the object is assigned to the field, so onAdLoaded can pass
        // mAdSdkSplash to the listener.
        mAdSdkSplash.loadAd();
    }


    /********************************************插屏广告*******************************************/

    public void showInsertAd(AdInsertListener listener) {
        // The new listener replaces the one from loadInsert, so show, click and close events go to
        // this caller.
        mInsertListener = listener;
        try {
            // The ad is shown on Cartoon's temporary activity, which need not be the activity used
            // for loading.
            Activity activity = Cartoon.getInstance().getTempActivity();
            // With no interstitial object or a finishing activity, the caller gets code 0 and the
            // unknown-ad message. Everything is then reset so the next loadInsert starts over.
            if (mInterstitialAD == null || activity.isFinishing()) {
                if (mInsertListener != null) {
                    mInsertListener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_ad());
                }
                onResetInsert();
                return;
            }
            mInterstitialAD.show(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            if (mInsertListener != null) {
                mInsertListener.onError(0, e.getMessage());
            }
            onResetInsert();
        }
    }

    /**
     * Drops both the listener and the ad. SDK callbacks that arrive after this find no listener
     * and notify nobody.
     */
    public void onResetInsert() {
        mInsertListener = null;
        mInterstitialAD = null;
    }

    public void loadInsert(String ad_code, AdInsertListener listener) {
        // Delegates with Cartoon's temporary activity. A null activity then fails the context
        // check in the overload.
        loadInsert(Cartoon.getInstance().getTempActivity(), ad_code, listener);
    }

    public void loadInsert(Activity activity, final String ad_code, final AdInsertListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // The activity is checked only after the app id and placement code, and it becomes the
        // context the interstitial is built with.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        mInsertListener = listener;
        // An existing interstitial is returned through inSuccess without reloading. Only a
        // failure, close, video error or reset clears it.
        if (mInterstitialAD != null) {
            if (listener != null) {
                listener.inSuccess(mInterstitialAD);
            }
            return;
        }
        mInterstitialAD = new ATInterstitial(activity, ad_code);
        mInterstitialAD.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                AdLogger.getInstance().postLoadSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, ad_code);
                if (mInsertListener != null) {
                    mInsertListener.inSuccess(mInterstitialAD);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AdLogger.getInstance().postLoadFail(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, ad_code, adError.getCode() + "", adError.getDesc());
                // The field is cleared before notifying, so a loadInsert from onError starts over.
                mInterstitialAD = null;
                if (mInsertListener != null) {
                    // This path passes the short description to onError. The reward and splash
                    // paths pass the full error info.
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (mInsertListener != null) {
                    mInsertListener.inCkick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_TO, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_INSERT, ad_code);
                if (mInsertListener != null) {
                    mInsertListener.inShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // The listener is told first and the ad is dropped after. The listener field stays
                // set until the next show or load replaces it.
                if (mInsertListener != null) {
                    mInsertListener.inClose();
                }
                mInterstitialAD = null;
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error ends the ad: the listener hears first, then the field is cleared
                // so hasInsertAd turns false.
                if (mInsertListener != null) {
                    mInsertListener.onError(parseInt(adError), adError.getDesc());
                }
                mInterstitialAD = null;
            }
        });
        mInterstitialAD.load();
    }

    /******************类型加载*******************/
    public void loadStream(Activity activity, final String ad_code, final int ad_num, final float width, final AdStreamListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        // Native ads need a live activity. Null or finishing activities are rejected with the
        // context message before any helper is built.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_context());
            }
            return;
        }
        // Each call gets its own AdStream, so several native requests can run at once without
        // sharing listener or ad fields.
        new AdStream().loadStream(activity, ad_code, ad_num, width, listener);
    }

    /**
     * Only the app id and placement code are checked. The context goes straight to a new AdBanner.
     */
    public void loadBanner(Context context, final String ad_code, final float width, final float height, final AdStreamListener listener) {
        if (TextUtils.isEmpty(AdConstance.TO_APP_ID)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(ad_code)) {
            if (listener != null) {
                listener.onError(0, DataUtils.getInstance().getStrings().getAd_unknown_postid());
            }
            return;
        }
        new AdBanner().loadBanner(context, ad_code, width, height, listener);
    }

    /******************类型管理类*******************/
    public class AdStream {
        /**
         * Holds the native loader for this request. A load failure sets it back to null.
         */
        public ATNative mNativeExpressAD;
        public AdStreamListener mStreamListener;

        /**
         * Private, so only the enclosing manager creates these helpers. As an inner class it can
         * reach the manager's parseInt.
         */
        private AdStream() {
        }

        /**
         * The listener goes into the field before the native loader is built, so onNativeAdLoaded
         * and onNativeAdLoadFail both see it.
         */
        public void loadStream(Activity activity, final String ad_code, final int ad_num, final float width, AdStreamListener listener) {
            mStreamListener = listener;
            mNativeExpressAD = new ATNative(activity, ad_code, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    if (mStreamListener != null) {
                        // The loader itself, not a single ad, is passed to the listener. Pulling
                        // the ads from it is left to the listener.
                        mStreamListener.inSuccessExpressAd(mNativeExpressAD);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc());
                    }
                    mNativeExpressAD = null;
                }
            });
            Map<String, Object> map = new HashMap<>();
            // The requested width is passed to the SDK in pixels through ScreenUtils, while the
            // height is fixed at 0.
            map.put("key_width", ScreenUtils.getInstance().dpToPxInt(width));
            map.put("key_height", 0);
            mNativeExpressAD.setLocalExtra(map);
            // The request starts only after the local extras are set, so they apply to this
            // request.
            mNativeExpressAD.makeAdRequest();
        }
    }

    public class AdBanner {
        public ATBannerView mBannerView;
        public AdStreamListener mStreamListener;

        private AdBanner() {
        }

        /**
         * Each banner view is new, placed by code, and sized before its listener is attached and
         * loading starts.
         */
        public void loadBanner(Context context, String ad_code, float width, float height, AdStreamListener listener) {
            mStreamListener = listener;
            mBannerView = new ATBannerView(context);
            mBannerView.setPlacementId(ad_code);
            // The width is always converted from dp. A height of 0 or less gives WRAP_CONTENT
            // instead of a fixed pixel height.
            mBannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(width), height > 0 ? ScreenUtils.getInstance().dpToPxInt(height) : FrameLayout.LayoutParams.WRAP_CONTENT));
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (mStreamListener != null) {
                        // The loaded view itself is passed back, so the listener is expected to
                        // add it to a layout.
                        mStreamListener.inSuccessExpressAd(mBannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (mStreamListener != null) {
                        mStreamListener.onError(parseInt(adError), adError.getDesc());
                    }
                    // After a failure the view reference is dropped. This helper keeps no state
                    // for a retry, so a new loadBanner call is needed.
                    mBannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // The listener gets inClose before the view reference is cleared, so during
                    // that call the view is still held here.
                    if (mStreamListener != null) {
                        mStreamListener.inClose();
                    }
                    mBannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
            // Loading starts last, after the placement, layout size and listener are all set on
            // the view.
            mBannerView.loadAd();
        }
    }
}
