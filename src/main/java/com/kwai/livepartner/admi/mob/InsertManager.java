/*
 * Shows interstitial ads after a delay, drawing on AdKSManager, AdTXManager and AdTopOnManager.
 * showInsertFromdelayed cancels any pending show and, unless a PlayManager or SuperDelayManager
 * screen is up, posts showInsert to a main-looper handler. showInsert shows from the first
 * manager, in that order, whose hasInsertAd is true, and otherwise asks the source named in
 * AdPostManager's insert config to load one. Results come back through the shared
 * onInsertListener. It displays a loaded ad on the current temp Activity and keeps the isShow
 * flag, and after a close it resets all three managers and preloads the next ad.
 */
package com.kwai.livepartner.admi.mob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.listener.AdInsertListener;
import com.kwai.livepartner.manager.AppManager;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏广告管理类.
 */
public class InsertManager {

    public static final String TAG = "InsertManager";

    public volatile static InsertManager mInstance;
    public Handler mHandler;
    public int COUNT = 1;
    /**
     * True from inShow, or from a display in an inSuccess callback, until inClose or onError sets
     * it back to false.
     */
    public boolean isShow;

    public static InsertManager getInstance() {
        if (mInstance == null) {
            synchronized (InsertManager.class) {
                if (mInstance == null) {
                    mInstance = new InsertManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs after the delay, so it rechecks both screens, since either may have opened in the
     * meantime. When it loads an ad instead of showing one, the ad appears later through an
     * inSuccess callback.
     */
    private void showInsert() {
        if (SuperDelayManager.getInstance().isShowing()) {
            return;
        }
        if (PlayManager.getInstance().isShowing()) {
            return;
        }
        if (AdKSManager.getInstance().hasInsertAd()) {
            AdKSManager.getInstance().showInsertAd(onInsertListener);
            return;
        }
        if (AdTXManager.getInstance().hasInsertAd()) {
            AdTXManager.getInstance().showInsertAd(onInsertListener);
            return;
        }
        if (AdTopOnManager.getInstance().hasInsertAd()) {
            AdTopOnManager.getInstance().showInsertAd(onInsertListener);
            return;
        }

        PostConfig ad = AdPostManager.getInstance().getAdInsert();
        // Needs a non-empty source and code. A source other than the KS, TX and TO constants loads
        // nothing.
        if (ad != null && !TextUtils.isEmpty(ad.getAd_source()) && !TextUtils.isEmpty(ad.getAd_code())) {
            if (AdConstance.AD_SOURCE_KS.equals(ad.getAd_source())) {
                AdKSManager.getInstance().loadInsert(ad.getAd_code(), onInsertListener);
            } else if (AdConstance.AD_SOURCE_TX.equals(ad.getAd_source())) {
                AdTXManager.getInstance().loadInsert(ad.getAd_code(), onInsertListener);
            } else if (!AdConstance.AD_SOURCE_TT.equals(ad.getAd_source())
                    && AdConstance.AD_SOURCE_TO.equals(ad.getAd_source())) {
                AdTopOnManager.getInstance().loadInsert(ad.getAd_code(), onInsertListener);
            }
        }
    }

    /**
     * Preloads with the same source choice as showInsert but passes a null listener in place of
     * onInsertListener, so this load does not report back here. inClose calls it to get the next
     * ad ready.
     */
    public void cecheInsertAd() {
        PostConfig ad = AdPostManager.getInstance().getAdInsert();
        if (ad != null && !TextUtils.isEmpty(ad.getAd_source()) && !TextUtils.isEmpty(ad.getAd_code())) {
            if (AdConstance.AD_SOURCE_KS.equals(ad.getAd_source())) {
                AdKSManager.getInstance().loadInsert(ad.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TX.equals(ad.getAd_source())) {
                AdTXManager.getInstance().loadInsert(ad.getAd_code(), null);
            } else if (!AdConstance.AD_SOURCE_TT.equals(ad.getAd_source())
                    && AdConstance.AD_SOURCE_TO.equals(ad.getAd_source())) {
                // Only this call passes the temp Activity to the manager.
                AdTopOnManager.getInstance().loadInsert(Cartoon.getInstance().getTempActivity(), ad.getAd_code(), null);
            }
        }
    }

    /**
     * Created lazily and without synchronization. Because it uses the main looper, the posted
     * showInsert runs on the UI thread. The cancel step in showInsertFromdelayed acts only once
     * this handler exists.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void showInsertFromdelayed() {
        showInsertFromdelayed(AppManager.getInstance().getInsertAdDelayed());
    }

    /**
     * Converts seconds to milliseconds, truncating: 1.5 gives 1500 and 0.0004 gives 0. Zero,
     * negative or NaN input gives 0, which posts the show for the next turn of the main loop.
     */
    public void showInsertFromdelayed(double delay) {
        long time = 0;
        if (delay > 0) {
            time = (long) (delay * 1000);
        }
        showInsertFromdelayed(time);
    }

    public void showInsertFromdelayed(long delay) {
        // Clears every post on this handler, including posts other code made through getHandler,
        // so only the latest request can fire. This runs before the guards below, so a call that
        // returns early still drops an earlier scheduled show.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }

        if (PlayManager.getInstance().isShowing()) {
            return;
        }
        if (SuperDelayManager.getInstance().isShowing()) {
            return;
        }
        if (CartoonUtils.getInstance().isYXChannel()) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInsert();
            }
        }, delay);
    }

    public AdInsertListener onInsertListener = new AdInsertListener() {

        @Override
        public void inShow() {
            InsertManager.this.setShow(true);
        }

        @Override
        public void inCkick() {

        }

        // Resets all three managers, not only the one that showed, and then preloads the next ad.
        @Override
        public void inClose() {
            InsertManager.this.setShow(false);

            AdTXManager.getInstance().onResetInsert();

            AdKSManager.getInstance().onResetInsert();

            AdTopOnManager.getInstance().onResetInsert();

            cecheInsertAd();
        }

        @Override
        public void onError(int code, String message) {
            InsertManager.this.setShow(false);
        }

        // Rechecks SuperDelayManager because the load may finish after that screen opens. In that
        // case the ad is dropped unshown and isShow is left unchanged. Showing also needs a
        // non-null ad and a temp Activity that is not finishing.
        @Override
        public void inSuccess(UnifiedInterstitialAD ad) {
            if (SuperDelayManager.getInstance().isShowing()) {
                return;
            }

            Activity activity = Cartoon.getInstance().getTempActivity();
            if (ad != null && activity != null && !activity.isFinishing()) {
                InsertManager.this.setShow(true);
                ad.show(activity);
            }
        }

        @Override
        public void inSuccess(KsInterstitialAd ad) {
            if (SuperDelayManager.getInstance().isShowing()) {
                return;
            }

            Activity activity = Cartoon.getInstance().getTempActivity();

            if (ad != null && activity != null && !activity.isFinishing()) {
                InsertManager.this.setShow(true);
                // Plays in portrait with video sound on.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                config.setVideoSoundEnable(true);
                ad.showInterstitialAd(activity, config);
            }
        }

        @Override
        public void inSuccess(ATInterstitial atInterstitial) {
            if (SuperDelayManager.getInstance().isShowing()) {
                return;
            }

            Activity activity = Cartoon.getInstance().getTempActivity();

            if (atInterstitial != null && activity != null && !activity.isFinishing()) {
                InsertManager.this.setShow(true);
                atInterstitial.show(activity);
            }
        }
    };
}
