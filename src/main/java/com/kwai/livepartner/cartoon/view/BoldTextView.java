/*
 * A text view that sets a stroke width and fill style on its paint before every draw, with the
 * width and an optional always-scrolling marquee read from XML attributes.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.kwai.livepartner.R;

public class BoldTextView extends AppCompatTextView {
    public float mStrokeWidth = 0.6f;
    public boolean mTextMarquee;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            // The attribute falls back to the 0.6 default when it is absent; without attrs no
            // attributes are read.
            mStrokeWidth = array.getFloat(R.styleable.BoldTextView_bold_stroke_width, mStrokeWidth);
            mTextMarquee = array.getBoolean(R.styleable.BoldTextView_bold_marquee, false);
            array.recycle();
        }
    }

    @Override
    public boolean isFocused() {
        return mTextMarquee;
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Set on every draw because the paint is shared with the text drawing, so changes from
        // elsewhere are overwritten each frame.
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        // Invalidating makes onDraw run again with the new width.
        invalidate();
    }
}
