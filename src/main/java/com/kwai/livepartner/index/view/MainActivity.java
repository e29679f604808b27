/*
 * Home screen that pairs a ViewPager of fragments with the bottom MainTabView. onCreate registers
 * a receiver for installed packages, builds the tabs and pages through a DataUtils callback, sets
 * up analytics, then starts the user-info fetch. That fetch runs straight away, or after an
 * auto-play reward video emits a config. Tab clicks move the pager, and page changes update the
 * tab highlight and status-bar text colour, then request a delayed insert. onResume and onPause
 * start and reset a delayed task, and onPause also preloads a splash ad from the configured
 * source.
 */
package com.kwai.livepartner.index.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import rx.functions.Action1;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseTopActivity;
import com.kwai.livepartner.base.FragmentAdapters;
import com.kwai.livepartner.index.entity.ApkConfig;
import com.kwai.livepartner.index.entity.TabTarget;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.task.service.TaskReceiver;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.StatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseTopActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers an
     * onCreate that failed before registration.
     */
    public TaskReceiver mTaskReceiver;
    /**
     * Stays null until onFragment runs with a non-empty fragment list, hence the null checks in
     * the listeners.
     */
    public MainTabView mMainTabView;
    public ViewPager mViewPager;
    /**
     * Starts at 1 and only grows, so the mResumeCount > 0 check in onResume passes on every
     * resume, and whether backResume runs depends on isCreate.
     */
    public int mResumeCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts caching a reward video before the tabs are built, so it can be ready for the
        // auto-play path below.
        AdPostManager.getInstance().cacheRewardVideo();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the
        // filter would not match them.
        filter.addDataScheme("package");
        mTaskReceiver = new TaskReceiver();
        registerReceiver(mTaskReceiver, filter); //注册监听函数
        addFragments();
        if (DataUtils.getInstance().isAutoPlay()) {
            try {
                PlayManager.getInstance()
                        .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig config) {
                                // Runs only when the observable emits a config; createService is
                                // not reached without an emission.
                                createService();
                            }
                        });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Fallback so the user-info fetch still starts if starting playback throws
                // synchronously.
                createService();
            }
        } else {
            createService();
        }
    }

    private void createService() {
        getUserInfo();
    }

    private void addFragments() {
        List<TabTarget> tabList = DataUtils.getInstance().getAppConfig().getMain_content();
        DataUtils.getInstance().createFragment(tabList, new DataUtils.OnTabCreateListener() {
            @Override
            public void onFragment(List<Fragment> indexFragments, List<TabTarget> mainTabs) {
                // With a null or empty list, neither the tab bar nor the pager is set up.
                if (indexFragments != null && indexFragments.size() > 0) {
                    mMainTabView = findViewById(R.id.main_tab_layout);
                    mMainTabView.setTabSelectedListener(new MainTabView.OnTabSelectedListener() {
                        @Override
                        public void onSelected(int oldPosition, int newPosition) {
                            if (mViewPager != null) {
                                try {
                                    // false switches pages without the smooth scroll animation.
                                    mViewPager.setCurrentItem(newPosition, false);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                    // Builds the tab items and highlights the same default position that the pager
                    // is set to below.
                    mMainTabView.updataTabs(mainTabs, DataUtils.getInstance().getMainTabShowPosition());

                    // One title per tab, in the same order as the fragments handed to the adapter.
                    List<String> tabNames = new ArrayList<>();
                    for (TabTarget tab : mainTabs) {
                        tabNames.add(tab.getText());
                    }
                    FragmentAdapters adapter = new FragmentAdapters(getSupportFragmentManager(), indexFragments, tabNames);
                    mViewPager = findViewById(R.id.main_view_pager);
                    mViewPager.setAdapter(adapter);
                    // A limit equal to the page count keeps every created page alive, so switching
                    // tabs does not rebuild fragments.
                    mViewPager.setOffscreenPageLimit(indexFragments.size());
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Compares with the pager's child view count. Example: with 4 attached
                            // pages, positions 0 and 3 get setStatusTextColor1(false) and 1 and 2
                            // get true.
                            if (position == 0 || position == mViewPager.getChildCount() - 1) {
                                StatusUtils.getInstance().setStatusTextColor1(false, MainActivity.this);
                            } else {
                                StatusUtils.getInstance().setStatusTextColor1(true, MainActivity.this);
                            }
                            // Keeps the tab highlight in step when the user swipes instead of
                            // tapping.
                            if (mMainTabView != null)
                                mMainTabView.setCurrentPosition(position);
                            InsertManager.getInstance().showInsertFromdelayed();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    //设置默认的界面
                    mViewPager.setCurrentItem(DataUtils.getInstance().getMainTabShowPosition());

                }

            }
        });


        // The analytics channel is the apk config's site_id when that config exists, otherwise the
        // HttpsNet channel.
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(getApplicationContext());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        if (apkConfig != null) {
            UMConfigure.init(getApplicationContext(), AdConstance.UMENG_APPKEY, apkConfig.getSite_id(), UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.init(getApplicationContext(), AdConstance.UMENG_APPKEY, HttpsNet.getInstance().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        SubscriberManager.getInstance().getRewardConfig("0", null);
    }

    private void getUserInfo() {
        SubscriberManager.getInstance().getUserInfo(new ApiCallBackListener() {
            @Override
            public void onFailure(int code, String message) {
                // Retries every 5000 ms with no attempt limit, stopping only once the activity is
                // finishing.
                if (!isFinishing()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUserInfo();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onSuccess(final Object object) {
                // The insert is shown only when the callback's object is a UserInfo and the
                // activity is still live.
                if (!isFinishing() && object instanceof UserInfo) {
                    showInsert();
                }
            }
        });
    }


    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes only when DataUtils reports true for this press; the string is the prompt text
        // it is given.
        if (DataUtils.getInstance().isBackPressed("再按一次退出")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only on repeat count 0 keeps a held key from firing repeatedly, and returning
        // true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTaskReceiver != null)
            unregisterReceiver(mTaskReceiver);
        // Drops every observer registered with ApplicationManager once the home screen is
        // destroyed.
        ApplicationManager.getInstance().removeAllObserver();


    }


    @Override
    public void onResume() {
        super.onResume();
        // The delayed task started here is cancelled by onReset in onPause, so it can only fire
        // while this screen is in front.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
        // isCreate is inherited from BaseTopActivity; channels for which isYXChannel is true never
        // reach backResume.
        if (isCreate && mResumeCount > 0) {
            if (!CartoonUtils.getInstance().isYXChannel()) {
                backResume();
            }
        }
        mResumeCount++;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with delayRun in onResume.
        SuperDelayManager.getInstance().onReset();
        final PostConfig splashPost = AdPostManager.getInstance().getAdSplash();
        // Preloads the splash on leaving, so it can be ready when the user returns. Example:
        // ad_source equal to AD_SOURCE_KS loads ad_code through AdKSManager; the TT source and
        // unknown sources load nothing here.
        if (AdPostManager.getInstance().isVerifyConfig(splashPost)) {
            if (!AdConstance.AD_SOURCE_TT.equals(splashPost.getAd_source())) {
                if (AdConstance.AD_SOURCE_TX.equals(splashPost.getAd_source())) {
                    AdTXManager.getInstance().loadSplash(splashPost.getAd_code(), null, null);
                } else if (AdConstance.AD_SOURCE_KS.equals(splashPost.getAd_source())) {
                    AdKSManager.getInstance().loadSplash(splashPost.getAd_code(), null);
                } else if (AdConstance.AD_SOURCE_TO.equals(splashPost.getAd_source())) {
                    AdTopOnManager.getInstance().loadSplash(splashPost.getAd_code(), null);
                }
            }
        }

    }


    private void backResume() {
        // The back-to-main flag is consumed once: it is cleared and only the delayed insert runs.
        if (CartoonUtils.getInstance().isBackMain()) {
            CartoonUtils.getInstance().setBackMain(false);
            InsertManager.getInstance().showInsertFromdelayed();
        } else if (SubscriberManager.getInstance().isBookSuperUser() && !PlayManager.getInstance().isShowing()) {
            // The insert follows the splash on close whatever isSuccess and isClickDown report.
            PlayManager.getInstance().startSplash(getContext(), new PlayManager.OnPlayStatusListener() {
                @Override
                public void onAdClose(boolean isSuccess, boolean isClickDown) {
                    InsertManager.getInstance().showInsertFromdelayed();
                }
            });
        }
    }
}
