// Stand-in for the Tencent GDT SDK's RewardVideoAD: loads on the main looper; showing runs show, exposure, reward, complete and close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public boolean hasShown() {
        return shown;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.check(posId);
        handler.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * No video plays and the activity goes unused; the reward comes at once with an empty map.
     */
    public void showAD(Activity activity) {
        shown = true;
        handler.post(listener::onADShow);
        handler.post(listener::onADExpose);
        handler.post(() -> listener.onReward(new HashMap<>()));
        handler.post(listener::onVideoComplete);
        handler.post(listener::onADClose);
    }
}
