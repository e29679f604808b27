package com.kwai.livepartner.admi.listener;

import com.anythink.splashad.api.ATSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface AdSplashListener extends AdBaseListener {

    void inSuccess(SplashAD ad);

    void inSuccess(ATSplashAd atSplashAd);

    /**
     * Only this overload also gets the placement id it was loaded with.
     */
    void inSuccess(KsSplashScreenAd ks, String postId);

    /**
     * Timeout is reported here, not through onError.
     */
    void inTimeOut();

    void inShow();

    void inClick();

    void inClose();
}
