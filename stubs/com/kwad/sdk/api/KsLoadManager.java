// Stand-in for the Kuaishou ad SDK's KsLoadManager: answers each load on the main looper with ads of the asked kind, or an error without app id or placement.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KsLoadManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    /** The error code for a load that cannot be made, or 0 when it can. */
    private static int errorCode(KsScene scene) {
        if (TextUtils.isEmpty(KsAdSDK.appId)) {
            return 1001;
        }
        return scene.posId == 0 ? 1002 : 0;
    }

    private static String errorMsg(int code) {
        return code == 1001 ? "no app id: KsAdSDK.init was not called with one" : "placement id is 0";
    }

    /**
     * Each load below with an app id and a nonzero placement is filled at once from the main
     * looper with no network request, and onRequestResult always reports 1; the real SDK fetches
     * ads remotely and can answer with an error when none are available.
     */
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        int code = errorCode(scene);
        handler.post(() -> {
            if (code != 0) {
                listener.onError(code, errorMsg(code));
                return;
            }
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        int code = errorCode(scene);
        handler.post(() -> {
            if (code != 0) {
                listener.onError(code, errorMsg(code));
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        int code = errorCode(scene);
        handler.post(() -> {
            if (code != 0) {
                listener.onError(code, errorMsg(code));
                return;
            }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        int code = errorCode(scene);
        handler.post(() -> {
            if (code != 0) {
                listener.onError(code, errorMsg(code));
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        int code = errorCode(scene);
        handler.post(() -> {
            if (code != 0) {
                listener.onError(code, errorMsg(code));
                return;
            }
            List<KsFeedAd> list = new ArrayList<>();
            // Exactly adNum ads come back here, none when it is 0 or negative; the real SDK may
            // return fewer than asked.
            for (int i = 0; i < scene.adNum; i++) {
                list.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(list);
        });
    }
}
