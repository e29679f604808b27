// Stand-in for TopOn's NativeAd: renders itself into an ATNativeAdView through the app's renderer.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {

    private final CustomNativeAd ad = new CustomNativeAd();

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<? super CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), new ATAdInfo().getNetworkFirmId());
        renderer.renderAdView(view, ad);
        adView.removeAllViews();
        adView.addView(view);
    }

    /**
     * Does nothing here; TopOn's prepare registers the views for click and impression tracking.
     */
    public void prepare(ATNativeAdView adView, View clickView, ViewGroup.LayoutParams closeViewParams) {
    }
}
