/*
 * A concrete toast view over view_toast_task_layout. It routes text, text size and text colour to
 * the window_text view, and background colour and height to the window_root view. Each setter
 * looks its view up on every call and assumes the layout contains it.
 */
package com.kwai.livepartner.admi.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.DataUtils;

public class ToastTaskView extends BaseToastView {
    public ToastTaskView(@NonNull Context context) {
        this(context, null);
    }

    public ToastTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        TextView textView = findViewById(R.id.window_text);
        // The text goes through DataUtils.formatHtml before display, so markup in it is rendered
        // rather than shown literally.
        textView.setText(DataUtils.getInstance().formatHtml(text));
    }

    @Override
    public void setText(String text, String content) {
        // Only the base no-op runs, so the content argument is not shown.
        super.setText(text, content);
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        TextView textView = findViewById(R.id.window_text);
        // The size is read as dp, not sp, so it ignores the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        TextView textView = findViewById(R.id.window_text);
        textView.setTextColor(color);
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        View view = findViewById(R.id.window_root);
        view.setBackgroundColor(color);
    }

    @Override
    public void setViewHeight(int viewHeight) {
        super.setViewHeight(viewHeight);
        View view = findViewById(R.id.window_root);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The value is written into the existing layout params as pixels; it requires window_root
        // to already have layout params.
        layoutParams.height = viewHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_task_layout;
    }
}
