/*
 * Splash screen activity that shows one ad and closes when it ends, fails, times out or is
 * skipped. initViews first asks the KS, TX and TopOn managers for an already loaded splash and
 * shows the first one found in that order; otherwise it reads the splash PostConfig and asks the
 * manager matching its ad_source to load one, with this activity as the AdSplashListener. The
 * close, timeout and error callbacks each call finish, which clears the PlayManager showing flag
 * that onCreate sets; onDestroy empties the container and reports the close to PlayManager.
 */
package com.kwai.livepartner.admi.google;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.listener.AdSplashListener;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseActivity;
import com.qq.e.ads.splash.SplashAD;

public class ForegStartActivity extends BaseActivity implements AdSplashListener {

    public FrameLayout mAdContainer;

    @Override
    public void onBackPressed() {
        // Back simply finishes without calling the parent's back handling, so the user can leave
        // the ad at any point.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        // Marks a splash as on screen; finish sets it back to false, so each exit through finish
        // clears it.
        PlayManager.getInstance().setShowing(true);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void finish() {
        // Cleared here rather than in onDestroy, so the flag drops as soon as the activity starts
        // closing.
        PlayManager.getInstance().setShowing(false);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        // Runs on every destroy, after the container is emptied, including when no ad was ever
        // shown.
        PlayManager.getInstance().onAdClose(true, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Must be found before any inSuccess call, since the TX and TopOn paths show their ads in
        // this container.
        mAdContainer = findViewById(R.id.ad_container);

        // Preloaded ads take priority over loading a new one: a KS splash wins over TX, and TX
        // over TopOn.
        KsSplashScreenAd ksSplashScreenAd = AdKSManager.getInstance().getSplash();
        SplashAD txSplashAd = AdTXManager.getInstance().getSplash();
        ATSplashAd atSplashAd = AdTopOnManager.getInstance().getSplash();
        if (ksSplashScreenAd != null) {
            //快手广告
            AdKSManager.getInstance().setSplashListener(this);
            // The placement id argument is not read by inSuccess here.
            this.inSuccess(ksSplashScreenAd,"0");
        } else if (txSplashAd != null) {
            //腾讯广告
            AdTXManager.getInstance().setSplashlistener(this);
            this.inSuccess(txSplashAd);
        } else if (atSplashAd != null){
            //TopOn开屏广告
            AdTopOnManager.getInstance().setSplashlistener(this);
            this.inSuccess(atSplashAd);
        } else {
            // No preloaded ad, so fall back to the configured splash slot; for example, ad_source
            // "3" equals AD_SOURCE_TX, so the TX manager loads that code into mAdContainer.
            PostConfig config = AdPostManager.getInstance().getAdSplash();
            // Both fields must be non-empty; TextUtils.isEmpty treats null and "" alike.
            if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
                if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                    //快手广告
                    AdKSManager.getInstance().loadSplash(config.getAd_code(), this);
                } else if (AdConstance.AD_SOURCE_TX.equals(config.getAd_source())) {
                    //腾讯广告
                    AdTXManager.getInstance().loadSplash(config.getAd_code(), mAdContainer, this);
                } else if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
                    //穿山甲
                    finish();
                } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
                    //TopOn广告
                    AdTopOnManager.getInstance().loadSplash(config.getAd_code(), this);
                } else {
                    // Any source value not matched above closes the splash at once.
                    finish();
                }
            } else {
                // A missing config, or one with an empty source or code, also closes the splash.
                finish();
            }

        }
    }

    @Override
    public void inClose() {
        finish();
    }


    @Override
    public void inTimeOut() {
        finish();
    }

    @Override
    public void inSuccess(SplashAD splashAD) {
        // A load callback can arrive after finish was already called; returning here keeps an ad
        // from being added to a closing screen.
        if(isFinishing()){
            return;
        }
        if (mAdContainer != null && splashAD != null) {
            // Clears anything already in the container so only this ad's views remain.
            mAdContainer.removeAllViews();
            splashAD.fetchAndShowIn(mAdContainer);
        } else {
            finish();
        }
    }

    @Override
    public void inSuccess(ATSplashAd atSplashAd) {
        if(isFinishing()){
            return;
        }
        if (mAdContainer != null && atSplashAd != null) {
            mAdContainer.removeAllViews();
            atSplashAd.show(this,mAdContainer);
        } else {
            finish();
        }
    }

    @Override
    public void inSuccess(final KsSplashScreenAd ad, String postId) {
        if(isFinishing()){
            return;
        }

        // Routes the KS SDK callbacks to this activity's handlers: click to inClick, show start to
        // inShow, and error, end and skip to onError or inClose.
        KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                inClick();
            }

            @Override
            public void onAdShowError(int errorCode, String extra) {
                // Error, end and skip each reset the KS manager's splash before the activity
                // closes.
                AdKSManager.getInstance().onResetSplash();
                onError(errorCode, extra);
            }

            @Override
            public void onAdShowStart() {
                inShow();
            }

            @Override
            public void onAdShowEnd() {
                AdKSManager.getInstance().onResetSplash();
                inClose();
            }

            // The download tip dialog callbacks take no action, so the splash stays open while
            // they appear.
            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onSkippedAd() {
                AdKSManager.getInstance().onResetSplash();
                inClose();
            }
        };

        // A KS splash renders as a fragment, so it is swapped into ad_container instead of added
        // to mAdContainer as a view.
        Fragment fragment = ad.getFragment(listener);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of the change being lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, fragment).commitAllowingStateLoss();

    }

    @Override
    public void onError(int code, String msg) {
        // Every error closes the splash; the code and message are not used.
        finish();
    }

    @Override
    public void inClick() {

    }

    @Override
    public void inShow() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled; held-key repeats fall through to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
