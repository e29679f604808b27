// Stand-in for the Tencent GDT SDK's RewardVideoADListener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClose();

    void onADClick();

    void onVideoComplete();

    void onReward(Map<String, Object> map);

    void onError(AdError error);
}
