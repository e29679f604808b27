package com.kwai.livepartner.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kwai.livepartner.Cartoon;

/**
 * Loads through the application context, so a load never depends on the view's activity state.
 */
public class ImageModel {
    public static volatile ImageModel mInstance;

    public static ImageModel getInstance() {
        if (mInstance == null) {
            synchronized (ImageModel.class) {
                if (mInstance == null) {
                    mInstance = new ImageModel();
                }
            }
        }
        return mInstance;
    }

    public void loadImage(ImageView imageView, Object model) {
        Glide.with(Cartoon.getInstance().getContext()).load(model).into(imageView);
    }

    public void loadCirImage(ImageView imageView, String url) {
        Glide.with(Cartoon.getInstance().getContext()).load(url)
                .apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Comic pages keep the decoded page on disk and skip the fade, so recycled pages do not flicker.
     */
    public void loadCartoonImage(ImageView imageView, String url) {
        Glide.with(Cartoon.getInstance().getContext()).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
    }
}
