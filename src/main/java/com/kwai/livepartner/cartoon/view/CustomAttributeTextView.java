/*
 * Renders text whose styled ranges come from a TextAttribute: setText(TextAttribute) takes the
 * content string and wraps each listed character range in a CustomAttributeSpan. Each span
 * replaces its range with a rounded gradient box and redraws the text centred in it, with its own
 * colour, size and bold setting. getSize measures the range and caches the box width in mWidth,
 * which draw then uses for the box and for centring.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.Log;

import com.kwai.livepartner.index.entity.TextAttribute;
import com.kwai.livepartner.utils.DataUtils;

import java.util.List;

public class CustomAttributeTextView extends AppCompatTextView {

    public CustomAttributeTextView(Context context) {
        this(context, null);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ranges run from index_start inclusive to index_end exclusive within content; a null argument
     * leaves the current text unchanged.
     */
    public void setText(TextAttribute originText) {
        if (originText == null) {
            return;
        }
        String content = originText.getContent();
        SpannableString spannableString = new SpannableString(content);
        // A failure on any attribute, such as an index out of range, stops the loop, but the spans
        // already added stay.
        try {
            List<TextAttribute.AttributesBean> attributes = originText.getAttributes();
            if (attributes != null && attributes.size() > 0) {
                for (int i = 0; i < attributes.size(); i++) {
                    TextAttribute.AttributesBean attributesBean = attributes.get(i);
                    spannableString.setSpan(new CustomAttributeSpan(getContext(), attributesBean),
                            DataUtils.getInstance().parseInt(attributesBean.getIndex_start()),
                            DataUtils.getInstance().parseInt(attributesBean.getIndex_end()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even after a failure, and passes a CharSequence so TextView's own setText is
            // called, not this overload.
            setText(spannableString);
        }
    }

    public class CustomAttributeSpan extends ReplacementSpan {

        public static final String TAG = "AttributeSpan";
        /**
         * Zero means the span has no colour of its own; draw then uses white.
         */
        public int mTextColor;
        /**
         * Pixels; zero keeps the paint's text size.
         */
        public float mTextSize;
        public boolean isFakeBold;

        public int mBgColorStart;
        public int mBgColorEnd;
        /**
         * Pixels, used both as the corner radius and as the padding on each side of the text.
         */
        public int mBgRadius;//float rx, float ry

        public int mWidth;

        public CustomAttributeSpan() {
        }

        /**
         * Unlike the bean constructor, this one substitutes defaults for zero colours: white text,
         * a black background start, and an end equal to the start so the background is solid.
         */
        public CustomAttributeSpan(Context context, @ColorInt int textColor, int textSize, boolean fakeBold, @ColorInt int bgColorStart, @ColorInt int bgColorEnd, int bgRadius) {
            mTextColor = textColor;
            if (textSize > 0) {
                mTextSize = dpToPxInt(context, textSize);
            }
            isFakeBold = fakeBold;
            if (mTextColor == 0) {
                mTextColor = Color.parseColor("#FFFFFF");
            }
            mBgColorStart = bgColorStart;
            if (mBgColorStart == 0) {
                mBgColorStart = Color.parseColor("#000000");
            }
            mBgColorEnd = bgColorEnd;
            if (mBgColorEnd == 0) {
                mBgColorEnd = mBgColorStart;
            }
            mBgRadius = bgRadius;
        }

        /**
         * Unparseable fields become 0. Sizes arrive in dp and are converted: at density 2,
         * text_size "12" gives 24 px and bg_radius "4" gives 8 px. Fake bold is on only for "1".
         */
        public CustomAttributeSpan(Context context, TextAttribute.AttributesBean bean) {
            int textColor = parseColor(bean.getText_color());
            int textSize = parseInt(bean.getText_size());
            int bgColorStart = parseColor(bean.getBg_color_start());
            int bgColorEnd = parseColor(bean.getBg_color_end());
            int bgRadius = dpToPxInt(context, parseFloat(bean.getBg_radius()));

            mTextColor = textColor;
            if (textSize > 0) {
                mTextSize = dpToPxInt(context, textSize);
            }
            isFakeBold = "1".equals(bean.getFake_bold());
            mBgColorStart = bgColorStart;
            mBgColorEnd = bgColorEnd;
            mBgRadius = bgRadius;
        }

        /**
         * Any failure, including a null or malformed string, yields 0, which is a fully
         * transparent colour.
         */
        private int parseColor(@NonNull String color) {
            try {
                return Color.parseColor(color);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return 0;
        }

        private int parseInt(String text) {
            return parseInt(text, 0);
        }

        /**
         * Non-integer text such as "12.5", or null, throws a NumberFormatException that is caught
         * here, so defValue is returned.
         */
        private int parseInt(String text, int defValue) {
            try {
                return Integer.valueOf(text);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return defValue;
            }
        }

        private float parseFloat(String text) {
            try {
                return Float.parseFloat(text);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return 0f;
            }
        }

        /**
         * Adds 0.5 before truncating in order to round: 2.5 dp at density 3 is 7.5 + 0.5 = 8 px.
         */
        private int dpToPxInt(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Measured at the size and weight draw uses: mTextSize when set, else the paint's. For
            // example, 40 px of text with radius 8 gives 56. draw reuses mWidth, so it depends on
            // this having run first.
            Paint measure = new Paint(paint);
            if (mTextSize > 0) {
                measure.setTextSize(mTextSize);
            }
            measure.setFakeBoldText(isFakeBold);
            mWidth = (int) (measure.measureText(text, start, end) + mBgRadius * 2);
            return mWidth;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            try {
                int textColor = paint.getColor();
                float textSize = paint.getTextSize();
                Log.d(TAG, "draw-->mWidth:" + mWidth + ",start:" + start + ",end:" + end + ",top:" + top + ",bottom:" + bottom + ",x:" + x + ",y:" + y
                        + ",mTextColor:" + mTextColor + ",mTextSize:" + mTextSize + ",textSize:" + textSize);
                // 将字体的背景变成圆角图形 mWidth + x, bottom - top + y
                paint.setShader(new LinearGradient(x, y, x + mWidth, y + (bottom - top), mBgColorStart, mBgColorEnd, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                // The box is mWidth wide and runs from the ascent to the descent of the paint as
                // it arrives, so its height follows the view's text size, not mTextSize; the
                // gradient set above fills it left to right.
                RectF rectF = new RectF(x, y + paint.ascent(), x + mWidth, y + paint.descent());
                canvas.drawRoundRect(rectF, mBgRadius, mBgRadius, paint);
                paint.setColor(mTextColor != 0 ? mTextColor : textColor);
                // Clearing the paint drops the gradient shader so the text is not filled with it;
                // size, bold and colour are then set again from the span.
                paint.reset();
                paint.setFakeBoldText(isFakeBold);
                paint.setTextSize(mTextSize > 0 ? mTextSize : textSize);
                // The span's text colour, white when it has none.
                paint.setColor(mTextColor != 0 ? mTextColor : Color.parseColor("#FFFFFF"));
                paint.setTextAlign(Paint.Align.CENTER);
                // With centre alignment at x + mWidth / 2, the text sits in the middle of the box,
                // inside the radius padding on both sides.
                canvas.drawText(text, start, end, x + mWidth / 2, y, paint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
