/*
 * Title bar built in code as a FrameLayout at least 48 dp tall. It holds two text buttons on the
 * left and a bold, single-line, end-ellipsized title in the centre. Clicks on either button go to
 * an optional OnTitleClickListener, which may be set or replaced at any time; while none is set,
 * clicks do nothing.
 */
package com.kwai.livepartner.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.livepartner.utils.ScreenUtils;

/**
 * Title bar: back and close buttons on the left, the title centred. Its children are built in code.
 */
public class TitleView extends FrameLayout {

    public TextView mTitleText;
    public OnTitleClickListener mOnTitleClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One 48 dp value, converted once, serves as the bar's minimum height, the width of each
        // button and the unit for the title's margins.
        int height = ScreenUtils.getInstance().dpToPxInt(48);
        setMinimumHeight(height);
        addButton(context, "\u2039", 30, 0, height).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onBack(v);
                }
            }
        });
        // The close button starts at a left margin of one button width, so it sits right after the
        // back button with no overlap.
        addButton(context, "\u2715", 18, height, height).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onClose(v);
                }
            }
        });
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#333333"));
        mTitleText.setTextSize(17);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleText.setSingleLine(true);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Margins of two button widths on each side keep the title clear of both buttons and
        // centred in the bar. At density 3 the height is 144 px, so each margin is 288 px.
        params.leftMargin = height * 2;
        params.rightMargin = height * 2;
        addView(mTitleText, params);
    }

    /**
     * Every button uses gravity START, so its horizontal place comes only from leftMargin, while
     * width sets how wide it is.
     */
    private TextView addButton(Context context, String text, int textSize, int leftMargin, int width) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(textSize);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        params.leftMargin = leftMargin;
        addView(button, params);
        return button;
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons inert again.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mOnTitleClickListener = listener;
    }

    /**
     * Callers handle back themselves after super.onBack, so the base does nothing there; an unhandled
     * close acts as back.
     */
    public static class OnTitleClickListener {
        public void onBack(View v) {
        }

        public void onClose(View v) {
            onBack(v);
        }
    }
}
