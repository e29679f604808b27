// Stand-in for the Tencent GDT SDK's UnifiedInterstitialAD: loads on the main looper; showing runs exposure, then close.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.check(posId);
        handler.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    /**
     * Nothing is displayed and the activity goes unused; the real SDK shows the interstitial
     * itself.
     */
    public void show(Activity activity) {
        handler.post(listener::onADExposure);
        handler.post(listener::onADClosed);
    }
}
