/*
 * Shows three counters that start from a saved or configured comma-separated string and then grow
 * by random amounts every second, with label texts taken from the app config. start() looks up the
 * three number views once, parses the starting values, fills the labels and starts a one-day
 * timer. Each tick adds to the counts, redraws them and writes them back to SharedPreferences, so
 * a later start() resumes from the last saved values. stop() cancels the timer, and start() also
 * cancels any running timer before it makes a new one.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.index.entity.Deblocking;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.SharedPreferences;

public class SuperUserView extends RelativeLayout {
    public SuperUserView(Context context) {
        this(context,null);
    }

    public SuperUserView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SuperUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.view_super_user,this);
    }
    /**
     * Only one timer is kept; stopCountDown() cancels it and sets the field back to null.
     */
    public CountDownTimer mCountDownTimer;
    public TextView mTv_num1;
    public TextView mTv_num2;
    public TextView mTv_num3;
    /**
     * Current counts; start() sets them from the chosen string, and after that each tick only adds
     * to them.
     */
    public long mNum1;
    public long mNum2;
    public long mNum3;
    private void startCountDown(){
        // A timer from an earlier start() is cancelled first, so only one ever ticks.
        stopCountDown();
        // Runs for one day with a tick each second, so a view left running gets about 86,400
        // updates unless stopped.
        mCountDownTimer= new CountDownTimer(DateUtils.DAY_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick adds a random step from DataUtils, between 5 and 10 for the first
                // count and between 2 and 4 for the other two; for example, a saved "100,20,30"
                // could become "107,23,32" after one tick.
                mNum1 += DataUtils.getInstance().getRandomNum(5,10);
                mNum2 += DataUtils.getInstance().getRandomNum(2,4);
                mNum3 += DataUtils.getInstance().getRandomNum(2,4);
                // start() assigns all three views together, so checking the first one is enough.
                if (mTv_num1!=null) {
                    mTv_num1.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum1));
                    mTv_num2.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum2));
                    mTv_num3.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum3));

                }
                // Saving on every tick keeps the stored string in the same comma-separated form
                // that start() parses.
                SharedPreferences.getInstance().putString(Constants.SP_INIT_NUMBER_PEOPLE,mNum1+","+mNum2+","+mNum3);
            }
            @Override
            public void onFinish() {
            }
        }.start();
    }
    private synchronized void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

    }

    public void start(){
        if (mTv_num1 == null) {
            mTv_num1 = findViewById(R.id.tv_num1);
            mTv_num2 = findViewById(R.id.tv_num2);
            mTv_num3 = findViewById(R.id.tv_num3);
        }
        // Start values come from the saved string first, then from the app config, then from the
        // built-in default.
        String numbers = SharedPreferences.getInstance().getString(Constants.SP_INIT_NUMBER_PEOPLE);
        if (TextUtils.isEmpty(numbers)){
            numbers = DataUtils.getInstance().getAppConfig().getInit_number_people();
        }
        String chosen = TextUtils.isEmpty(numbers)?"5687878,487789,69623":numbers;
        // The chosen string must hold at least three comma-separated values, or indexing values[2]
        // throws.
        String[] values = chosen.split(",");
        mNum1 = DataUtils.getInstance().parseLong(values[0]);
        mNum2 = DataUtils.getInstance().parseLong(values[1]);
        mNum3 = DataUtils.getInstance().parseLong(values[2]);
        mTv_num1.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum1));
        mTv_num2.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum2));
        mTv_num3.setText(String.format(DataUtils.getInstance().getStrings().getSuper_people(), mNum3));

        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking!=null) {
            ((TextView)findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_tips()));
            ((TextView)findViewById(R.id.tv_1)).setText(DataUtils.getInstance().formatHtml(deblocking.getSub_title1()));
            ((TextView)findViewById(R.id.tv_2)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_1_money()));
            ((TextView)findViewById(R.id.tv_num2_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_3_title()));
            ((TextView)findViewById(R.id.tv_num3_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_2_title()));
        }
        startCountDown();
    }

    public void stop(){
        stopCountDown();
    }
}
