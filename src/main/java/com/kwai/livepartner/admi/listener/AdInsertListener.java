/*
 * Callbacks for an interstitial ad: one load-success overload per SDK interstitial type, then
 * show, click and close events.
 */
package com.kwai.livepartner.admi.listener;

import com.anythink.interstitial.api.ATInterstitial;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface AdInsertListener extends AdBaseListener {

    void inSuccess(ATInterstitial atInterstitial);

    void inSuccess(UnifiedInterstitialAD uiInterstitialAD);

    void inSuccess(KsInterstitialAd ks);

    void inShow();

    void inCkick();

    void inClose();
}
