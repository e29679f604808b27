/*
 * Hosts one advertisement from one of several ad SDKs inside the ad_container frame of its
 * inflated layout. Callers set adPost, adSource and adType (and optionally the width and height in
 * dp) through the setters, then call loadAd. loadAd checks the fields, falls back to the screen
 * width, and sends the request to the matching source and type loader. Every loader receives the
 * same adStreamListener. Results arrive later through that listener, which clears the container,
 * sizes it from adWidth and adds the SDK's view. A close or an error collapses the container to
 * height 0.
 */
package com.kwai.livepartner.admi.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.listener.AdStreamListener;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ExpressAdView extends FrameLayout {
    /**
     * Placement id passed to the SDK managers; it is required by loadAd.
     */
    public String adPost;
    public String adSource;
    public String adType;
    /**
     * Width and height are in dp and are converted to pixels with dpToPxInt only when they are
     * applied to the container.
     */
    public float adWidth;
    public float adHeight;
    /**
     * Looked up in loadAd, so the listener callbacks change nothing until loadAd has run.
     */
    public FrameLayout mAdContainer;

    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_express_layout, this);
    }

    public void onDestroy() {

    }

    /**
     * Returns false when any of the three strings is empty or when the type and source pair
     * matches no branch. A true result means only that a loader was chosen, not that an ad
     * arrived. Stream supports the KS, TT, TX and TO sources; banner supports TT, TX and TO;
     * insert supports only TT.
     */
    public boolean loadAd() {
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return false;
        }
        // A width of zero or less means the caller left it unset, so the full screen width in dp
        // is used.
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        }
        mAdContainer = findViewById(R.id.ad_container);
        if (AdConstance.AD_TYPE_STREAM.equals(adType)) {
            if (AdConstance.AD_SOURCE_KS.equals(adSource)) {
                loadKSStream();
            } else if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTStream();
            } else if (AdConstance.AD_SOURCE_TX.equals(adSource)) {
                loadTXStream();
            } else if (AdConstance.AD_SOURCE_TO.equals(adSource)) {
                loadTOStream();
            } else {
                return false;
            }
        } else if (AdConstance.AD_TYPE_BANNER.equals(adType)) {
            if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTBanner();
            } else if (AdConstance.AD_SOURCE_TX.equals(adSource)) {
                loadTXBanner();
            } else if (AdConstance.AD_SOURCE_TO.equals(adSource)) {
                loadTOBanner();
            } else {
                return false;
            }
        } else if (AdConstance.AD_TYPE_INSERT.equals(adType)) {
            if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
                loadTTInsert();
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private void loadKSStream() {
        // Requests one ad for the placement; the result comes back through adStreamListener.
        AdKSManager.getInstance().loadStream(adPost, 1, adStreamListener);
    }

    private void loadTTStream() {

    }

    private void loadTXStream() {
        AdTXManager.getInstance().loadStream(CartoonUtils.getInstance().getActivity(getContext()),
                adPost, 1, adWidth, adStreamListener);
    }

    private void loadTOStream() {
        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDP();
        }
        AdTopOnManager.getInstance().loadStream(
                CartoonUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adStreamListener);
    }

    private void loadTTBanner() {
        // Gives the container a 600:100 shape, so a 360 dp width yields a 60 dp height.
        adHeight = adWidth * 100F / 600F;
        if (mAdContainer != null) {
            mAdContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPxInt(adHeight);
        }

    }

    private void loadTXBanner() {
        AdTXManager.getInstance().loadBanner(CartoonUtils.getInstance().getActivity(getContext()),
                adPost, adStreamListener);
    }

    private void loadTOBanner() {
        // A height set by the caller is kept; otherwise the ratio is 600:90, so a 360 dp width
        // yields 54 dp.
        if (adHeight <= 0) {
            adHeight = adWidth * 90F / 600F;
        }
        AdTopOnManager.getInstance().loadBanner(CartoonUtils.getInstance().getActivity(getContext()),
                adPost, adWidth, adHeight, adStreamListener);
    }

    private void loadTTInsert() {

    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    /**
     * Shared by every loader. Each success path removes any earlier child before adding the new ad
     * view, so the container shows at most one ad.
     */
    public AdStreamListener adStreamListener = new AdStreamListener() {

        @Override
        public void inSuccessTxAd(UnifiedBannerView bannerView) {
            if (mAdContainer != null && bannerView != null) {
                // The height is fixed rather than wrapped: adWidth / 6.4 rounded, so 360 dp gives
                // 56.25, which rounds to 56 dp.
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                adHeight = Math.round(adWidth / 6.4F);
                mAdContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPxInt(adHeight);
                mAdContainer.addView(bannerView);
            }
        }

        @Override
        public void inSuccessExpressAd(NativeExpressADView adView) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdContainer.addView(adView);
            }
        }

        @Override
        public void inSuccessExpressAd(ATBannerView atBannerView) {
            if (mAdContainer != null && atBannerView != null) {
                mAdContainer.removeAllViews();
                // adHeight records a 600:90 ratio, but the container itself wraps the banner's own
                // height.
                adHeight = adWidth * 90F / 600F;
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAdContainer.addView(atBannerView);
            }
        }

        @Override
        public void inSuccessExpressAd(ATNative atNative) {
            if (mAdContainer != null && atNative != null) {
                NativeAd nativeAd = atNative.getNativeAd();
                // The SDK's native ad is drawn into a fresh ATNativeAdView that replaces the
                // container's current content.
                ATNativeAdView nativeAdView = new ATNativeAdView(mAdContainer.getContext());
                mAdContainer.removeAllViews();
                mAdContainer.addView(nativeAdView);
                // Records a 3:2 shape, so 360 dp wide gives 240 dp; the container still wraps its
                // content.
                adHeight = adWidth * 2F / 3F;
                mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // NativeRender receives the width in pixels. prepare is given the click view that
                // this renderer exposes, so the same render instance must be used for both calls.
                NativeRender render = new NativeRender(getContext(), ScreenUtils.getInstance().dpToPxInt(adWidth));
                nativeAd.renderAdView(nativeAdView, render);
                nativeAd.prepare(nativeAdView, render.getClickView(), null);
            }
        }

        @Override
        public void inSuccessFeedAd(List<KsFeedAd> feedAdList) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                // Only the first ad of the list is shown; a null or empty list collapses the
                // container to height 0.
                if (feedAdList != null && feedAdList.size() > 0) {
                    mAdContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPxInt(adWidth);
                    mAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    View feedView = feedAdList.get(0).getFeedView(mAdContainer.getContext());
                    mAdContainer.addView(feedView);
                } else {
                    mAdContainer.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void inClose() {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.getLayoutParams().height = 0;
            }

        }
    };
}
