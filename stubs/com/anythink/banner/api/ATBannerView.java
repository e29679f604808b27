// Stand-in for TopOn's ATBannerView: a plain grey box; loads on the main looper and reports its show when attached to a window.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends View {

    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        // Reports a show on each attach, even with no successful load; no ad content is ever
        // fetched or drawn, unlike TopOn.
        setBackgroundColor(0xFFDDDDDD);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = ATSDK.check(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onBannerFailed(error);
            } else {
                listener.onBannerLoaded();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onBannerShow(new ATAdInfo());
        }
    }
}
