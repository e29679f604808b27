/*
 * Wraps a Banner carousel that shows one image per Banners entry and sizes itself to the screen
 * width. setNewData stores the list, sets up a 5000 ms auto-play carousel and a click handler,
 * then either sizes and loads the images or clears and hides the carousel when the list is empty.
 * On click, a jump URL with the app scheme goes to HuaYanController, another URL opens an
 * ACTION_VIEW intent, and an entry with only an id opens the cartoon details screen. The host must
 * call onPause and onResume to stop and restart auto-play.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.entity.Banners;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.BannerImageLoader;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CartoonBanner extends LinearLayout {

    /**
     * Found once in the constructor; the null checks below cover a layout without that id.
     */
    public final Banner mBanner;

    public List<Banners> mBanners;

    public CartoonBanner(Context context) {
        this(context, null);
    }

    public CartoonBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_banner, this);
        mBanner = findViewById(R.id.view_index_banner);
    }

    public void onPause() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    public void onResume() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void setNewData(List<Banners> banners) {
        if (mBanner == null) {
            return;
        }
        // Kept in a field so the click listener reads whatever list was set last, not the list
        // from when the listener was made.
        mBanners = banners;
        mBanner.setVisibility(VISIBLE);
        mBanner.setBannerAnimation(Transformer.Default);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader())
                .setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The event is logged before the position check, so clicks that fall outside the
                // list are still counted.
                MobclickAgent.onEvent(Cartoon.getInstance().getContext(), "click_banner");
                // Guards against a position outside the current list, for example after a shorter
                // list was set.
                if (mBanners != null && mBanners.size() > position) {
                    Banners banner = mBanners.get(position);
                    if (!TextUtils.isEmpty(banner.getJump_url())) {
                        if (banner.getJump_url().startsWith(HuaYanController.SCHEME_PREFIX)) {
                            HuaYanController.start(banner.getJump_url());
                        } else {
                            try {
                                Uri uri = Uri.parse(banner.getJump_url());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK lets startActivity run from a context that may not be
                                // an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Cartoon.getInstance().getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!TextUtils.isEmpty(banner.getId())) {
                        //这里是普通的漫画
                        HuaYanController.startActivity(CartoonDetailsActivity.class.getCanonicalName(), "id", banner.getId());
                    }
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Currently reaches an empty method, so page changes have no effect beyond the
                // carousel itself.
                updateStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateStatus(0);
        if (banners != null && banners.size() > 0) {
            mBanner.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) mBanner.getLayoutParams();
            int width = DataUtils.getInstance().getBannerWidth(banners);
            int height = DataUtils.getInstance().getBannerHeight(banners);
            int rightWidth = ScreenUtils.getInstance().getScreenWidth();
            // Keeps the banner aspect ratio at full screen width. Example: a 750x300 banner on a
            // 1080-pixel-wide screen gets 1080 * 300 / 750 = 432 pixels of height, and integer
            // division drops any remainder.
            int rightHeight = rightWidth * height / width;
            layoutParams.width = rightWidth;
            layoutParams.height = rightHeight;
            mBanner.setLayoutParams(layoutParams);
            //设置图片集合
            List<String> imagesUrl = new ArrayList<>();
            if (banners != null && banners.size() > 0) {
                for (Banners banner : banners) {
                    imagesUrl.add(banner.getImg_url());
                }
            }
            // Image URLs are added in list order, so carousel position i matches mBanners index i,
            // which the click handler relies on.
            mBanner.update(imagesUrl);
        } else {
            // An empty or null list clears the old images and hides the view so it takes no space.
            mBanner.setImages(new ArrayList<String>());
            mBanner.setVisibility(GONE);
        }
    }

    private void updateStatus(int position) {
    }

}
