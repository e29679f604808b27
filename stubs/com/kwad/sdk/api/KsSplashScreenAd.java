// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a placeholder fragment that reports show start, then show end after a few seconds (a tap skips).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;
        private boolean shown;
        private boolean ended;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = () -> end(false);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            view.setBackgroundColor(0xFF303030);
            // A tap anywhere reports onSkippedAd here, never onAdClicked; in the real SDK a tap on
            // the ad itself counts as a click.
            view.setOnClickListener(v -> end(true));
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!shown && listener != null) {
                shown = true;
                listener.onAdShowStart();
                handler.postDelayed(end, 3000);
            }
        }

        private void end(boolean skipped) {
            if (ended || !shown) {
                return;
            }
            ended = true;
            handler.removeCallbacks(end);
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
