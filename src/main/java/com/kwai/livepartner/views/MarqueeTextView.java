/*
 * Text view that always reports itself focused. TextView scrolls marquee text only for a focused
 * or selected view, so this lets ellipsize marquee text scroll without real input focus.
 */
package com.kwai.livepartner.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returned for every call, whatever the actual focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
