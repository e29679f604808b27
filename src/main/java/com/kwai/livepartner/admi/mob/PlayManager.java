/*
 * Starts full-screen ad activities and relays their outcome to the caller. startPlay stores the
 * status listener and returns a deferred Observable. Only when that Observable is subscribed does
 * it create a fresh PublishSubject in mSubject, launch RewadActivity with the type, scene and
 * setScene extras, and hand that subject to the subscriber, so values later pushed through
 * getSubject() reach it. onAdClose forwards to the stored listener. InsertManager reads the
 * isShowing flag to hold back interstitials.
 */
package com.kwai.livepartner.admi.mob;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.google.ForegStartActivity;
import com.kwai.livepartner.admi.google.RewadActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class PlayManager {

    public volatile static PlayManager mInstance;

    public OnPlayStatusListener mStatusListener;

    public PublishSubject<PostConfig> mSubject;

    public boolean isShowing;

    public String mAdSource;

    public static PlayManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the listener, so later onAdClose calls do nothing.
     */
    public void reset() {
        mStatusListener = null;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public void setAdSource(String adSource) {
        this.mAdSource = adSource;
    }

    public void setPlayStatusListener(OnPlayStatusListener listener) {
        this.mStatusListener = listener;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

    /**
     * setScene defaults to 0.
     */
    public Observable<PostConfig> startPlay(final String adType, final String scene, final OnPlayStatusListener listener) {
        return startPlay(adType, scene, 0, listener);
    }

    /**
     * Stores the listener and starts ForegStartActivity. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it.
     */
    public void startSplash(Context context, final OnPlayStatusListener listener) {

        this.mStatusListener = listener;

        Intent intent = new Intent(context, ForegStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public Observable<PostConfig> startPlay(final String adType, final String scene, final int setScene, final OnPlayStatusListener listener) {
        return startPlay(Cartoon.getInstance().getContext(), adType, scene, setScene, listener);
    }

    /**
     * Returns null, not an empty Observable, for a null context or an empty adType, so callers
     * must check the result before subscribing. The listener is replaced even if the returned
     * Observable is never subscribed.
     */
    public Observable<PostConfig> startPlay(final Context context, final String adType, final String scene, final int setScene, final OnPlayStatusListener listener) {

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(adType)) {
            return null;
        }

        mStatusListener = listener;

        // The flatMap defers the launch: each subscription starts the activity again and replaces
        // mSubject. Earlier subscribers are left on a subject that getSubject() no longer returns.
        return Observable.just("")
                .flatMap(new Func1<String, Observable<? extends PostConfig>>() {

                    @Override
                    public Observable<? extends PostConfig> call(String s) {

                        mSubject = PublishSubject.create();

                        Intent intent = new Intent(context, RewadActivity.class);
                        intent.putExtra("type", adType);
                        intent.putExtra("scene", scene);
                        intent.putExtra("setScene", setScene);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        return mSubject;
                    }

                });
    }

    /**
     * Creates a subject when none exists yet. Being a PublishSubject, it passes on only the items
     * emitted after a subscriber joins.
     */
    public PublishSubject<PostConfig> getSubject() {
        if (mSubject == null) {
            mSubject = PublishSubject.create();
        }
        return mSubject;
    }

    public void onAdClose(boolean close, boolean complete) {
        if (mStatusListener != null) {
            mStatusListener.onAdClose(close, complete);
        }
    }

    public interface OnPlayStatusListener {
        void onAdClose(boolean close, boolean complete);
    }

}
