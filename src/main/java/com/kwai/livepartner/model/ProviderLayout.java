package com.kwai.livepartner.model;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rect outline of the given radius in px; it also turns on clipping, so setting it is enough
 * to round the view.
 */
public class ProviderLayout extends ViewOutlineProvider {
    public final int mRadius;

    public ProviderLayout(int radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
        view.setClipToOutline(true);
    }
}
