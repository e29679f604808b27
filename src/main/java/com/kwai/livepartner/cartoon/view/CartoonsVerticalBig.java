package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.adapter.CartoonsVerticalBigAdapter;
import com.kwai.livepartner.cartoon.entity.CartoonIndex;
import com.kwai.livepartner.model.AppLinerLayoutManager;

/**
 * Titled vertical list of full-width cartoon cards.
 */
public class CartoonsVerticalBig extends CartoonsHorizontal {
    public CartoonsVerticalBig(Context context) {
        this(context, null);
    }

    public CartoonsVerticalBig(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonsVerticalBig(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartoon_vertical_big;
    }

    @Override
    public void setBooks(CartoonIndex index) {
        if (index == null) {
            return;
        }
        showBooks(index, new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false),
                new CartoonsVerticalBigAdapter(index.getList()));
    }
}
