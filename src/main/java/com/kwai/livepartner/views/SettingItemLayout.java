/*
 * Settings row built in code as a horizontal LinearLayout with 16 dp side padding and a height of
 * at least 52 dp. A private helper appends three single-line TextViews in call order, and the two
 * public setters replace only the text of the first two.
 */
package com.kwai.livepartner.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.livepartner.utils.ScreenUtils;

/**
 * Settings row: the title on the left, a "more" text and an arrow on the right. Its children are
 * built in code.
 */
public class SettingItemLayout extends LinearLayout {

    public TextView mTitleText;
    public TextView mMoreText;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = ScreenUtils.getInstance().dpToPxInt(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(ScreenUtils.getInstance().dpToPxInt(52));
        // The title gets weight 1 after it is added, so it takes the spare width and pushes the
        // more text and the arrow to the right edge. The cast holds because addText always
        // attaches LinearLayout.LayoutParams.
        mTitleText = addText(context, 15, "#333333");
        ((LayoutParams) mTitleText.getLayoutParams()).weight = 1;
        mMoreText = addText(context, 13, "#999999");
        // No field keeps the arrow, so its text cannot be changed after construction.
        addText(context, 20, "#999999").setText("\u203A");
    }

    /**
     * Text size is in sp and colour is parsed from hex. Children appear left to right in the order
     * this method is called.
     */
    private TextView addText(Context context, int textSize, String color) {
        TextView text = new TextView(context);
        text.setTextSize(textSize);
        text.setTextColor(Color.parseColor(color));
        text.setSingleLine(true);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setItemTitle(String title) {
        mTitleText.setText(title);
    }

    public void setItemMoreTitle(String title) {
        mMoreText.setText(title);
    }
}
