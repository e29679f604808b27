package com.kwai.livepartner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.MobSdk;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.constant.ActivityConstant;
import com.kwai.livepartner.manager.ApkManager;
import com.kwai.livepartner.manager.DownloadManager;

/**
 * The application: keeps the activity in front and the time the app spent away from the front.
 */
public class Cartoon extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean DEVELOP = false;
    public static Cartoon mInstance;

    public Activity mTempActivity;
    public int mStartedCount;
    public long mBackStartMillis;//进入后台的时间,在前台时为0
    public long mBackTimeMillis;//上一次在后台的时长

    public static Cartoon getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(this);
        ActivityConstant.init();
        DownloadManager.getInstance().init(this);
        ApkManager.getInstance().updataAppName();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getTempActivity() {
        return mTempActivity;
    }

    public void initSdk(MobSdk mobSdk) {
        if (mobSdk != null) {
            AdConstance.KS_APP_ID = mobSdk.getKs_id();
            AdConstance.TX_APP_ID = mobSdk.getTx_id();
            AdConstance.TT_APP_ID = mobSdk.getTt_id();
        }
        AdKSManager.getInstance().initSdk(this);
        AdTXManager.getInstance().initSdk(this);
        AdTopOnManager.getInstance().initSdk(this);
    }

    /**
     * 在后台的时长:正在后台时从进入后台(或重置)算起,否则为上一次离开的时长
     */
    public long getBackTimeMillis() {
        if (mBackStartMillis > 0) {
            return System.currentTimeMillis() - mBackStartMillis;
        }
        return mBackTimeMillis;
    }

    public void resetBackTime() {
        mBackTimeMillis = 0;
        if (mBackStartMillis > 0) {
            mBackStartMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0 && mBackStartMillis > 0) {
            mBackTimeMillis = System.currentTimeMillis() - mBackStartMillis;
            mBackStartMillis = 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTempActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0) {
            mBackStartMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTempActivity == activity) {
            mTempActivity = null;
        }
    }
}
