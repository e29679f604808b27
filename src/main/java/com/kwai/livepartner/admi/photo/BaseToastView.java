/*
 * A toast-style FrameLayout whose subclass supplies the layout and styling, while the base class
 * runs an optional countdown. The constructor inflates getLayoutId() into the view itself.
 * startDelayedTask then updates a seconds label in the window_delayed view once per second. When
 * the countdown ends, it asks TipsUtils to remove the window toast. Detaching the view from its
 * window cancels the timer through onDestroy.
 */
package com.kwai.livepartner.admi.photo;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.mob.TipsUtils;
import com.kwai.livepartner.utils.CartoonUtils;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {
    /**
     * Holds the single active countdown; it is null when no countdown is running or after
     * onDestroy.
     */
    public CountDownTimer mCountDownTimer;
    public TextView mDelayedText;

    public BaseToastView(Context context) {
        this(context, null);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId() is called from the superclass constructor before subclass fields are
        // initialised, so implementations should return a constant rather than read instance
        // state.
        inflate(context, getLayoutId(), this);
    }

    /**
     * 子类服从Override 这个接口提供新的layout
     *
     * @return layout id
     */
    public abstract int getLayoutId();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * Cancels and drops the timer so onTick and onFinish cannot run after the view is gone;
     * calling it when no timer exists does nothing.
     */
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * The styling hooks below do nothing in the base class; subclasses override the ones their
     * layout supports.
     */
    public void setTextSize(float textSize) {
    }

    public void setTextColor(int color) {
    }

    public void setBackGroundColor(int color) {
    }

    public void setText(String text) {
    }

    public void setText(String text, String content) {
    }

    public void setViewHeight(int viewHeight) {
    }

    public void startDelayedTask(int delayed) {
        // Does nothing when delayed is zero or negative, or when the inflated layout has no
        // window_delayed view.
        if (delayed > 0 && findViewById(R.id.window_delayed) != null) {
            // A repeated call replaces any running countdown, so only one timer ever removes the
            // toast.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            mDelayedText = findViewById(R.id.window_delayed);
            // The extra 500 ms keeps integer division from dropping a second on the first tick:
            // with delayed = 3 the timer runs 3500 ms and the first tick shows 3500 / 1000 = 3.
            mCountDownTimer = new CountDownTimer(delayed * 1000 + 500, 1000) {
                @Override
                public void onTick(long leftTimeInMilliseconds) {
                    if (mDelayedText != null) {
                        long seconds = leftTimeInMilliseconds / 1000;
                        mDelayedText.setText(String.format(Locale.CHINESE, "(%d秒)", seconds));
                    }
                }

                @Override
                public void onFinish() {
                    // The activity is resolved from this view's context at finish time, not when
                    // the timer was created.
                    TipsUtils.getInstance().removeWindowToast(CartoonUtils.getInstance().getActivity(getContext()));
                }
            };
            mCountDownTimer.start();
        }
    }
}
