/*
 * Shows the signed-in user's profile page: nickname, id and avatar, a cache-size item, a
 * reward-video entry, a version item, a swipe-to-refresh layout and an optional ad view.
 * onViewCreated creates and attaches the presenter, then asks it for the cache size and the user
 * info. The presenter answers through showCacheSize, showUserInfo, showLoadingView and
 * showErrorView, which stop the refresh spinner and update the views. Requests tagged "1" come
 * from pull-to-refresh and open a loading dialog; the "0" requests from creation, resume and
 * visibility load silently.
 */
package com.kwai.livepartner.user.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.base.BaseFragment;
import rx.functions.Action1;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.contract.UserPersenterContract;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.user.persenter.UserPersenterPersenter;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.utils.ToastUtils;
import com.kwai.livepartner.views.SettingItemLayout;

import java.io.File;

public class UserPersenterFragment extends BaseFragment<UserPersenterPersenter> implements UserPersenterContract.View {

    /**
     * Once a pull starts it, the spinner stays on until showUserInfo, showCacheSize or
     * showErrorView turns it off, or onRefresh does when no request starts.
     */
    public SwipeRefreshLayout mRefreshLayout;
    public ExpressAdView mAdView;

    public UserPersenterFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the index and target id in fields inherited from the base class. The lint suppression
     * is needed because Android recreates fragments through the no-argument constructor, which
     * leaves these values unset.
     */
    @SuppressLint("ValidFragment")
    public UserPersenterFragment(int mCurrentIndex, String mCurrentTargetId) {
        this.mCurrentIndex = mCurrentIndex;
        this.mCurrentTargetId = mCurrentTargetId;
    }

    /**
     * Called from onViewCreated, so the delayed insert ad is requested each time the view is
     * created.
     */
    private void loadInsertAd() {
        InsertManager.getInstance().showInsertFromdelayed();
    }


    private void startPreviewRewardVideo() {
        // A pending reward task takes priority: it is shown instead of a reward video, and the
        // method returns.
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
            return;
        }
        // Otherwise requests a reward video for the cache scene and subscribes with an empty
        // action.
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig post) {

                    }
                });
    }

    private void updateUserInfo(UserInfo userInfo) {
        // Views change only while a user id is stored. If the presenter delivers a null UserInfo,
        // each field falls back to the value stored in SubscriberManager, so the stored profile
        // stays on screen.
        if (!TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
            TextView nickname = findViewById(R.id.user_tv_nickname);
            nickname.setText(DataUtils.getInstance().decodeString(userInfo == null ? SubscriberManager.getInstance().getNickname() : userInfo.getNickname()));
            TextView userid = findViewById(R.id.user_tv_id);
            userid.setText("ID:" + (userInfo == null ? SubscriberManager.getInstance().getUserid() : userInfo.getUserid()));
            ImageView head = findViewById(R.id.user_avatar);
            ImageModel.getInstance().loadCirImage(head, userInfo == null ? SubscriberManager.getInstance().getAvatar() : userInfo.getAvatar());
        }
    }

    @Override
    public int onFragmentLayout() {
        return R.layout.fragment_user_persenter;
    }

    @Override
    public void onInitViews() {
        // This first pass fills the header from stored values before any presenter reply arrives.
        View statusBar = findViewById(R.id.user_status_bar);
        // The spacer takes the device status bar height, so the content starts below the status
        // bar.
        statusBar.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        TextView nickname = findViewById(R.id.user_tv_nickname);
        nickname.setText(DataUtils.getInstance().decodeString(SubscriberManager.getInstance().getNickname()));
        TextView userid = findViewById(R.id.user_tv_id);
        userid.setText("ID:" + SubscriberManager.getInstance().getUserid());
        ImageView head = findViewById(R.id.user_avatar);
        ImageModel.getInstance().loadCirImage(head, SubscriberManager.getInstance().getAvatar());

        // A single listener serves all three setting items and picks the action by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.user_tab_super:
                        startPreviewRewardVideo();
                        break;
                    case R.id.user_tab_cache:
                        // The toast and the size refresh happen only when deleteAllFiles reports
                        // success. The new size comes back through showCacheSize.
                        if (DataUtils.getInstance().deleteAllFiles(new File(ApplicationManager.getInstance().getRootCacheDir()))) {
                            ToastUtils.showToast("已清除");
                            if (mPresenter != null) {
                                mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
                            }
                        }

                        break;
                    case R.id.user_tab_version:
                        ToastUtils.showToast(DataUtils.getInstance().getStrings().getText_version());
                        break;
                    default:
                        break;
                }

            }
        };
        SettingItemLayout versionItem = findViewById(R.id.user_tab_version);
        versionItem.setOnClickListener(listener);

        SettingItemLayout superItem = findViewById(R.id.user_tab_super);

        SettingItemLayout cacheItem = findViewById(R.id.user_tab_cache);

        SettingItemLayout versionItemTitle = findViewById(R.id.user_tab_version);

        superItem.setOnClickListener(listener);
        cacheItem.setOnClickListener(listener);
        versionItemTitle.setOnClickListener(listener);
        superItem.setItemTitle(DataUtils.getInstance().getStrings().getSetting_user());
        cacheItem.setItemTitle(DataUtils.getInstance().getStrings().getSetting_cache());
        versionItemTitle.setItemTitle(DataUtils.getInstance().getStrings().getSetting_version());
        // The version label is a fixed string set here.
        versionItem.setItemMoreTitle("5.08.01");


        mRefreshLayout = findViewById(R.id.user_refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts new requests only when the presenter exists and isRequst() returns
                // false. Otherwise the spinner is stopped at once, because no reply would arrive
                // to stop it.
                if (null != mPresenter && !mPresenter.isRequst()) {
                    // Tag "1" makes showLoadingView open the loading dialog. The cache size is
                    // reloaded alongside, so either reply can end the spinner.
                    mPresenter.getUserInfo("1");
                    mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
                } else {
                    mRefreshLayout.setRefreshing(false);
                }

            }
        });

    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with tag "0", so returning to the screen refreshes the profile without a dialog.
        if (null != mPresenter) {
            mPresenter.getUserInfo("0");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist and be attached before getCacheSize and getUserInfo run,
        // because their results come back through this view's show methods.
        loadInsertAd();
        mPresenter = new UserPersenterPersenter();
        mPresenter.attachView(this);
        mPresenter.getCacheSize(ApplicationManager.getInstance().getRootCacheDir());
        mPresenter.getUserInfo("0");
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // setAdView needs a presenter. A visibility callback that arrives before onViewCreated
        // therefore binds no ad, and a later onVisible call tries again.
        setAdView();
        if (null != mPresenter) {
            mPresenter.getUserInfo("0");
        }
    }

    /**
     * Binds the ad view at most once: after that mAdView is non-null. It needs a presenter and
     * an ad config with a non-empty code.
     */
    public void setAdView() {
        PostConfig adStream = AdPostManager.getInstance().getAdStream();
        if (mPresenter != null && null == mAdView && adStream != null && !TextUtils.isEmpty(adStream.getAd_code())) {
            mAdView = findViewById(R.id.user_ad_view);
            mAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            mAdView.setAdType(adStream.getAd_type());
            mAdView.setAdSource(adStream.getAd_source());
            mAdView.setAdPost(adStream.getAd_code());
            mAdView.loadAd();
        }
    }

    @Override
    public void showCacheSize(double size) {
        // Either reply can end a pull, since onRefresh starts both requests.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        SettingItemLayout cacheItem = findViewById(R.id.user_tab_cache);
        try {
            // The size uses Java's double-to-string with no rounding: 12.5 shows as "12.5M" and
            // 3.0 as "3.0M".
            cacheItem.setItemMoreTitle(String.format("%sM", size + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showUserInfo(String tag, UserInfo userInfo) {
        // Skips all view work when isFinishing() is true.
        if (!isFinishing()) {
            closeLoadingDialog();
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            updateUserInfo(userInfo);
        }
    }

    @Override
    public void showLoadingView(String tag) {
        // Only refresh requests open the dialog. closeLoadingDialog still runs on every user-info
        // reply and on every tagged error.
        if ("1".equals(tag)) {
            showLoadingDialog("加载中,请稍后...");
        }
    }

    @Override
    public void showErrorView(int code, String message) {

    }

    @Override
    public void showErrorView(String tag, int code, String message) {
        // On error the spinner and dialog are closed, and the profile views keep their current
        // values.
        if (!isFinishing()) {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            closeLoadingDialog();
        }
    }
}
