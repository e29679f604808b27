/*
 * Lazily created singleton that reads display metrics from the application context on every call.
 * It converts dp to px, reports screen size and density, looks up the status bar height, and
 * rounds a view's corners through ProviderLayout.
 */
package com.kwai.livepartner.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.model.ProviderLayout;

public class ScreenUtils {
    public static volatile ScreenUtils mInstance;

    public static ScreenUtils getInstance() {
        if (mInstance == null) {
            synchronized (ScreenUtils.class) {
                if (mInstance == null) {
                    mInstance = new ScreenUtils();
                }
            }
        }
        return mInstance;
    }

    private DisplayMetrics getMetrics() {
        return Cartoon.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds positive input to the nearest pixel: 15 dp at density
        // 1.5 is 22.5, plus 0.5 is 23.0, giving 23 px instead of 22.
        return (int) (dp * getMetrics().density + 0.5F);
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public float getScreenWidthDP() {
        return getMetrics().widthPixels / getMetrics().density;
    }

    public int getScreenDensity() {
        return getMetrics().densityDpi;
    }

    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the method then answers
        // 0 instead of throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setViewRadiu(View view, int radius) {
        view.setOutlineProvider(new ProviderLayout(radius));
    }
}
