/*
 * Schedules a one-off Super3Dialog for users who are not book super users, either at once or after
 * a delay given in seconds, and always on the main looper. delayRun cancels any pending post
 * before scheduling, so only the most recent call takes effect. When the dialog is dismissed,
 * InsertManager is asked to show its delayed insert. The singleton holds the Handler and the
 * showing flag that all callers share.
 */
package com.kwai.livepartner.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

public class SuperDelayManager {

    public boolean isShowing = false;
    public Handler mHandler;

    private Activity getContext () {
        return Cartoon.getInstance().getTempActivity();
    }

    /**
     * The string is a count of seconds: null or empty becomes 0 and shows the dialog at once,
     * while "5" becomes 5000 ms. Any throwable from parsing or scheduling is printed and
     * swallowed.
     */
    public void delayRun(String time) {
        if (TextUtils.isEmpty(time)) {
            time = "0";
        }
        try {
            delayRun(DataUtils.getInstance().parseInt(time) * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing () {
        return isShowing;
    }

    public void onReset() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void delayRun(long delay) {
        // Clearing first means a super user also cancels a dialog that an earlier call had already
        // queued.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }
        if (SubscriberManager.getInstance().isBookSuperUser()) return; //超级用户不弹
        onReset();
        if (delay <= 0) {
            if (!SubscriberManager.getInstance().isBookSuperUser()) {
                showSuperTips();
            }
            return;
        }
        // The Handler is created lazily and bound to the main looper, so the dialog is shown on
        // the UI thread whichever thread called.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time because the user may have become a super user during
                // the delay.
                if (!SubscriberManager.getInstance().isBookSuperUser()) {
                    showSuperTips();
                }
            }
        }, delay
        );
    }

    public static volatile SuperDelayManager mInstance = null;

    public static SuperDelayManager getInstance() {
        if (mInstance == null) {
            synchronized (SuperDelayManager .class) {
                if (mInstance == null) {
                    mInstance = new SuperDelayManager();
                }
            }
        }
        return mInstance;
    }

    private void showInsetr () {
        InsertManager.getInstance().showInsertFromdelayed();
    }

    /**
     * Returns silently when the flag is set or there is no usable activity. Failures while
     * building or showing the dialog are printed and swallowed.
     */
    private void showSuperTips() {
        if (isShowing()) return;
        Activity activity = getContext();
        if (activity == null || activity.isFinishing())
            return;
        try {
            Super3Dialog dialog = new Super3Dialog(getContext());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showInsetr();
                }
            });
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
