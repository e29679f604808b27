// Stand-in for the youth banner library's Banner: an auto-paging ViewPager of images loaded through an ImageLoader, reporting taps.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mBannerListener;
    private int mDelayTime = 2000;
    private boolean mAutoPlay;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                int next = (mPager.getCurrentItem() + 1) % mImages.size();
                // At the last page this jumps straight back to page 0 without a smooth scroll,
                // whereas the library's Banner pads its pages with copies of the last and first
                // images so paging wraps seamlessly.
                mPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    /** No page indicator is drawn, so its gravity has nothing to place. */
    public void setIndicatorGravity(int gravity) {
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPager.setOnPageChangeListener(listener);
    }

    /** Shows the images from the first page on. */
    public void setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        // The adapter is installed here at once, so the pages show after setImages alone; in the
        // library setImages only stores the list, and the pages are built when start() is called.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBannerListener != null) mBannerListener.OnBannerClick(position);
                    }
                });
                container.addView(image);
                if (mImageLoader != null) mImageLoader.displayImage(container.getContext(), mImages.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Shows the images and starts paging through them. */
    public void update(List<?> images) {
        setImages(images);
        startAutoPlay();
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        mHandler.removeCallbacks(mNextPage);
        mHandler.postDelayed(mNextPage, mDelayTime);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mNextPage);
    }

    /** Paging pauses while a finger is down and while the banner is off the window. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mNextPage);
        } else if (mAutoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
