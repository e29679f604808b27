package com.kwai.livepartner.admi.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface AdSplashListener extends AdBaseListener {

    void inSuccess(SplashAD ad);

    void inSuccess(ATSplashAd atSplashAd);

    /**
     * Only this overload also gets an id string.
     */
    void inSuccess(KsSplashScreenAd ks, String priId);

    /**
     * Timeout is reported here, not through onError.
     */
    void inTimeOut();

    void inShow();

    void inClick();

    void inClose();
}
