// Stand-in for TopOn's ATSplashAd: loads on the main looper; show() puts a placeholder in the container, dismissed after a few seconds (a tap skips).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {

    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private final ATAdInfo info = new ATAdInfo();
    private final Runnable dismiss;
    private boolean dismissed;

    /**
     * Ignores defaultAdSourceConfig, so no fallback ad source is used.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
        dismiss = () -> {
            if (!dismissed) {
                dismissed = true;
                listener.onAdDismiss(info, null);
            }
        };
    }

    public void loadAd() {
        AdError error = ATSDK.check(placementId);
        handler.post(() -> {
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        View view = new View(activity);
        view.setBackgroundColor(0xFF303030);
        // A tap dismisses at once and never reports onAdClick, unlike TopOn, where a tap opens the
        // ad and reports a click.
        view.setOnClickListener(v -> {
            handler.removeCallbacks(dismiss);
            dismiss.run();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onAdShow(info));
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }
}
