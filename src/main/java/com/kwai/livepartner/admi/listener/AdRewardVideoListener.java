/*
 * Callbacks for reward and full-screen video ads: a load-success overload per SDK ad type, plus
 * loading, show, click, reward, close and completion events.
 */
package com.kwai.livepartner.admi.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface AdRewardVideoListener extends AdBaseListener {

    void inSuccess(RewardVideoAD rewardVideoAD);

    void inLoading();

    void inSuccess(ATRewardVideoAd atRewardVideoAd);

    void inSuccess(KsRewardVideoAd ksRewardVideoAd);

    void inSuccess(KsFullScreenVideoAd ksFullScreenVideoAd);

    void inShow();

    void inClick();

    void inRewardVerify();

    void inClose();

    void inComplete();

    /**
     * Unlike the inherited onError, this also carries a separate response message.
     */
    void inError(String message, int code, String responseMessage);
}
