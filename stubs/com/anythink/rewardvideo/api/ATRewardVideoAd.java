// Stand-in for TopOn's ATRewardVideoAd: loads on the main looper (then ready); showing runs start, reward, end and close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the listener, so no download callback ever arrives.
     */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        AdError error = ATSDK.check(placementId);
        handler.post(() -> {
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays nothing: posts start, reward, end and close at once, even when no ad is ready.
     */
    public void show(Activity activity) {
        ready = false;
        ATRewardVideoListener l = listener;
        ATAdInfo info = new ATAdInfo();
        handler.post(() -> l.onRewardedVideoAdPlayStart(info));
        handler.post(() -> l.onReward(info));
        handler.post(() -> l.onRewardedVideoAdPlayEnd(info));
        handler.post(() -> l.onRewardedVideoAdClosed(info));
    }
}
