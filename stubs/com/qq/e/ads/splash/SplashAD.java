// Stand-in for the Tencent GDT SDK's SplashAD: loads on the main looper, shows a placeholder, dismissed after a few seconds (a tap skips).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;
    private final Runnable dismiss;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
        dismiss = () -> {
            if (!dismissed) {
                dismissed = true;
                listener.onADDismissed();
            }
        };
    }

    public void preLoad() {
        load(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        load(container);
    }

    public void showAd(ViewGroup container) {
        handler.post(() -> show(container));
    }

    private void load(ViewGroup container) {
        AdError error = GDTAdSdk.check(posId);
        handler.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            if (container != null) {
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(0xFF303030);
        // A tap dismisses at once and never reports onADClicked, and onADTick is never sent; the
        // real SDK counts down and treats a tap on the ad as a click.
        view.setOnClickListener(v -> {
            handler.removeCallbacks(dismiss);
            dismiss.run();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }
}
