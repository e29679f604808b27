/*
 * A carousel like CartoonBanner, with an extra app name strip that follows the selected page.
 * setNewData stores the list, sets up a 5000 ms auto-play carousel and a click handler, sizes the
 * carousel to the screen width at the banners' aspect ratio, and hides it when the list is empty.
 * A click opens a jump URL through HuaYanController when it has the app scheme, or through an
 * ACTION_VIEW intent otherwise; an entry with no jump URL does nothing on click. Each page
 * selection, and an initial call for page 0, runs updateStatus, which shows the app name strip
 * only for entries of type "1".
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.Banners;
import com.kwai.livepartner.manager.ApkManager;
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

public class CartoonBxBanner extends LinearLayout {

    public final Banner mBanner;
    public TextView mAppName;
    /**
     * Container of the app name text; it and mAppName are found lazily on the first updateStatus
     * that has an entry.
     */
    public View mAppLayout;

    public List<Banners> mBanners;

    public CartoonBxBanner(Context context) {
        this(context, null);
    }

    public CartoonBxBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBxBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_bx_banner, this);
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
        // Stored before updateStatus(0) below runs, because that method reads the list from this
        // field.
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
                updateStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs the strip with the first page before any swipe, since no page-selected event fires
        // for page 0.
        updateStatus(0);
        if (banners != null && banners.size() > 0) {
            mBanner.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) mBanner.getLayoutParams();
            int width = DataUtils.getInstance().getBannerWidth(banners);
            int height = DataUtils.getInstance().getBannerHeight(banners);
            int rightWidth = ScreenUtils.getInstance().getScreenWidth();
            // Keeps the banner aspect ratio at full screen width. Example: a 750x300 banner on a
            // 1080-pixel-wide screen gets 432 pixels of height, with integer division dropping any
            // remainder.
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
            // URLs are added in list order, so carousel position i matches mBanners index i for
            // both clicks and updateStatus.
            mBanner.update(imagesUrl);
        } else {
            // An empty or null list clears the old images and hides the carousel.
            mBanner.setImages(new ArrayList<String>());
            mBanner.setVisibility(GONE);
        }
    }

    /**
     * 同步变化内容
     */
    private void updateStatus(int position) {
        // With no list or an out-of-range position the strip keeps its previous state; an empty
        // list leaves it as inflated.
        if (mBanners != null && mBanners.size() > position) {
            if (mAppName == null) {
                mAppName = findViewById(R.id.view_app_name);
            }
            if (mAppLayout == null) {
                mAppLayout = findViewById(R.id.app_name_layout);
            }
            // Type "1" shows the strip with the name from ApkManager; any other type, including
            // null, clears the text and hides the strip.
            if ("1".equals(mBanners.get(position).getType())) {
                mAppName.setText(ApkManager.getInstance().getAppName());
                mAppLayout.setVisibility(VISIBLE);
            } else {
                mAppName.setText("");
                mAppLayout.setVisibility(View.GONE);
            }
        }
    }

}
