/*
 * Adapts the banner library's image-loading hook by passing each banner item, whatever its type,
 * with its ImageView to ImageModel.
 */
package com.kwai.livepartner.model;

import android.content.Context;
import android.widget.ImageView;

import com.kwai.livepartner.utils.ImageModel;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        ImageModel.getInstance().loadImage(imageView,o);
    }
}
