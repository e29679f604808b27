/*
 * Draws text on a rounded, outlined GradientDrawable background that switches fill color while
 * pressed, and thickens glyphs by stroking the text paint. The constructor reads the cartoon_*
 * attributes into the public fields and then builds the drawable from them. The setters and the
 * touch listener later recolor or reshape that same drawable through getBackground.
 */
package com.kwai.livepartner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.livepartner.R;

public class CartoonTextView extends AppCompatTextView implements View.OnTouchListener {

    // 选中状态下背景色
    public int mBackGroundSelectedColor = Color.parseColor("#00000000");

    // 未选中状态下背景色
    public int mBackGroundColor = Color.parseColor("#00000000");

    // 四个角的圆角半径
    public int mRadius;

    // 边框宽度
    public int mStroke;

    // 边框颜色
    public int mStrokeColor = Color.parseColor("#00000000");

    // 文字加粗
    public float mStrokeWidth = 0.5f;

    public CartoonTextView(@NonNull Context context) {
        this(context, null);
    }

    public CartoonTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered as its own touch listener, so onTouch sees each touch before the view's
        // onTouchEvent.
        setOnTouchListener(this);
        if (attrs != null) {
            // Only read when inflated with attributes; a view built in code keeps the field
            // defaults, so radius and stroke stay 0 and fills stay transparent. Dimensions come
            // back as whole pixels, e.g. 8dp at density 2 gives 16.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CartoonTextView);
            mRadius = typedArray.getDimensionPixelSize(R.styleable.CartoonTextView_cartoon_radius, 0);
            mStroke = typedArray.getDimensionPixelSize(R.styleable.CartoonTextView_cartoon_stroke_width, 0);
            mStrokeColor = typedArray.getColor(R.styleable.CartoonTextView_cartoon_stroke_color, ContextCompat.getColor(getContext(), android.R.color.transparent));
            // Unlike the field default, an XML view that omits this attribute gets colorAccent,
            // and so does the selected fill below.
            mBackGroundColor = typedArray.getColor(R.styleable.CartoonTextView_cartoon_background, ContextCompat.getColor(getContext(), R.color.colorAccent));
            mBackGroundSelectedColor = typedArray.getColor(R.styleable.CartoonTextView_cartoon_background_selected, ContextCompat.getColor(getContext(), R.color.colorAccent));
            mStrokeWidth = typedArray.getFloat(R.styleable.CartoonTextView_cartoon_bold, mStrokeWidth);
            typedArray.recycle();
        }

        // Built after the attributes are read so it starts with their values.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(mRadius);
        gradientDrawable.setStroke(mStroke, mStrokeColor);
        gradientDrawable.setColor(mBackGroundColor);
        setBackground(gradientDrawable);
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint tp = getPaint();
        // Set on every draw because getPaint returns the shared text paint; FILL_AND_STROKE widens
        // each glyph by the stroke as well as filling it.
        tp.setStrokeWidth(mStrokeWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recolors the drawable in place; the cast throws ClassCastException if the
                // background was replaced by another drawable type.
                GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(mBackGroundSelectedColor);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gradientDrawable = (GradientDrawable) getBackground();
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(mBackGroundColor);
                }
                break;
            default:
                break;
        }
        // Runs the TextView's own touch handling from here, so press state and clicks still work;
        // when it returns true, dispatch does not call onTouchEvent again.
        return super.onTouchEvent(event);
    }


    public void setBackGroundColor(int color) {
        this.mBackGroundColor = color;
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable != null) {
            gradientDrawable.setColor(mBackGroundColor);
        }
    }

    /**
     * Only stored; the drawable picks it up on the next ACTION_DOWN.
     */
    public void setBackGroundSelectedColor(int color) {
        this.mBackGroundSelectedColor = color;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;

        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(mRadius);
        }
    }

    /**
     * Reuses the current mStrokeColor, so this and setStrokeColor can be called in either order.
     */
    public void setStroke(int stroke) {
        this.mStroke = stroke;

        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(mStroke, mStrokeColor);
        }
    }

    public void setStrokeColor(int color) {
        this.mStrokeColor = color;

        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(mStroke, mStrokeColor);
        }
    }

    public void setStrokeWidth(float width) {
        // Read in onDraw, so invalidate is needed for the new width to show.
        this.mStrokeWidth = width;
        invalidate();
    }

}
