/*
 * Callbacks for feed and banner ads: success methods receive a loaded banner view, express view or
 * native loader, and inClose reports dismissal.
 */
package com.kwai.livepartner.admi.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface AdStreamListener extends AdBaseListener {

    void inSuccessTxAd(UnifiedBannerView bannerView);

    void inSuccessExpressAd(NativeExpressADView adView);

    void inSuccessExpressAd(ATNative atNativeAd);

    void inSuccessExpressAd(ATBannerView atBannerView);

    /**
     * Takes a list, so one load may deliver several feed ads.
     */
    void inSuccessFeedAd(List<KsFeedAd> ad);

    void inClose();
}
