/*
 * Loads a rewarded or full-screen video ad and reports how it ended. On creation it reads the ad
 * type and scene from the intent, picks a stored ad config and passes its code to the KS, TX or
 * TopOn manager. Every manager reports back through onRewardVideoListener. The listener shows the
 * loaded ad, records reward and click, and after a first failure may try one more config through
 * tryNextPlay before showing the error view with a close button. onDestroy sends one PostConfig,
 * or null, to PlayManager's subject and then completes it.
 */
package com.kwai.livepartner.admi.google;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.entity.Tips;
import com.kwai.livepartner.admi.listener.AdRewardVideoListener;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdLogger;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.mob.TipsUtils;
import com.kwai.livepartner.views.StatusDataView;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewadActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {

    /**
     * Scene key from the intent. It is compared with SCENE_TASK to decide reporting, and passed to
     * the plain toast shown with the ad.
     */
    public String mScene;
    /**
     * Int scene from the intent, 0 when the extra is missing. A value above 0 is one of the
     * conditions for the window toast in isShowWindow, and it is also passed to that toast.
     */
    public int setScene;
    /**
     * Set the first time reportReward sends, so getRewardConfig runs at most once for this
     * activity instance. Nothing resets it.
     */
    public boolean isReportScene = false;

    public String mType;
    /**
     * Set by inClick, inRewardVerify or inComplete. In onDestroy it decides whether a filled
     * PostConfig or null is published.
     */
    public boolean success = false;
    public boolean isClick = false;
    public boolean isError = false;

    /**
     * Counts fallback attempts. Only tryNextPlay increments it, and nothing resets it.
     */
    public int mRetryCount;

    public StatusDataView mLoadingView;
    public TextView mTvClose;
    /**
     * The ad SDK's own activity, captured in onActivityCreated. It stays null until one of those
     * activities appears, so toast calls may receive null.
     */
    public Activity mAdActivity;
    /**
     * Source, type and code of the config now playing. tryNextPlay overwrites them, so onDestroy
     * reports the last config that was tried.
     */
    public String mCurrentAdSource;
    public String mCurrentAdType;
    public String mCurrentAdCode;

    public static final int WINDOW_STYLE_VIP = 1;
    public static final int WINDOW_STYLE_TASK = 2;


    /**
     * An empty type stops here, and the format receives that null or empty value. scene and
     * setScene are stored before the develop check, so develop mode still reports with the right
     * scene in onDestroy even though no ad loads.
     */
    private void init(Intent intent) {
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_type(), type));
            return;
        }
        mType = type;
        mScene = intent.getStringExtra("scene");
        setScene = intent.getIntExtra("setScene", 0);
        if (Cartoon.DEVELOP) {
            error("develop model,skip!");
            return;
        }
        redayPlay(type);
    }

    /**
     * All five checks must pass; otherwise inShow falls back to the plain toast. The window needs
     * a positive setScene, a live ad activity that is not finishing, and the popup switch set to
     * "1".
     */
    private boolean isShowWindow() {
        Tips data = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();
        if (setScene > 0 && mAdActivity != null && !mAdActivity.isFinishing() && data != null && "1".equals(data.getOffon_window())) {
            return true;
        }
        return false;
    }

    /**
     * Reward videos accept the KS, TT, TX and TopOn sources; full videos accept only KS and TT.
     * For example, a full-video config whose source is TX ends in the unknown-source error and
     * loads nothing. isError is cleared so a rerun from onNewIntent starts from a clean state.
     */
    private void redayPlay(String type) {
        isError = false;
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(type)) {
            PostConfig data = AdPostManager.getInstance().getTempRewardPostConfig();
            // Source and code must both be non-empty. The ad type is copied as it is, null included.
            if (data == null || TextUtils.isEmpty(data.getAd_source()) || TextUtils.isEmpty(data.getAd_code())) {
                error(DataUtils.getInstance().getStrings().getAd_unknown_config());
            } else {
                mCurrentAdSource = data.getAd_source();
                mCurrentAdType = data.getAd_type();
                if (AdConstance.AD_SOURCE_KS.equals(data.getAd_source())) {
                    playKSRewardVideo(data.getAd_code());
                } else if (AdConstance.AD_SOURCE_TT.equals(data.getAd_source())) {
                    playTTRewardVideo(data.getAd_code());
                } else if (AdConstance.AD_SOURCE_TX.equals(data.getAd_source())) {
                    playTXRewardVideo(data.getAd_code());
                } else if (AdConstance.AD_SOURCE_TO.equals(data.getAd_source())) {
                    playTORewardVideo(data.getAd_code());
                } else {
                    error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_source(), data.getAd_source()));
                }
            }
        } else if (AdConstance.AD_TYPE_FULL_VIDEO.equals(type)) {
            PostConfig data = AdPostManager.getInstance().getAdFullVideo();
            if (data == null || TextUtils.isEmpty(data.getAd_source()) || TextUtils.isEmpty(data.getAd_code())) {
                error(DataUtils.getInstance().getStrings().getAd_unknown_config());
            } else {
                mCurrentAdSource = data.getAd_source();
                mCurrentAdType = data.getAd_type();
                if (AdConstance.AD_SOURCE_KS.equals(data.getAd_source())) {
                    playKSFullVideo(data.getAd_code());
                } else if (AdConstance.AD_SOURCE_TT.equals(data.getAd_source())) {
                    playTTFullVideo(data.getAd_code());
                } else {
                    error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_source(), data.getAd_source()));
                }
            }
        } else {
            error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_type(), type));
        }
    }

    private void playKSRewardVideo(String code) {
        // Each play method stores the code before loading, so tryNextPlay can pass the failed code
        // and onDestroy can report it.
        mCurrentAdCode = code;
        AdKSManager.getInstance().loadRewardVideo(code, onRewardVideoListener);
    }

    private void playTTRewardVideo(String code) {
        mCurrentAdCode = code;
        // This source is never loaded. The error view opens at once, with the close button
        // showing.
        error("不支持");
    }

    private void playTXRewardVideo(String code) {
        mCurrentAdCode = code;
        AdTXManager.getInstance().loadRewardVideo(code, onRewardVideoListener);
    }

    private void playTORewardVideo(String code) {
        mCurrentAdCode = code;
        AdTopOnManager.getInstance().loadRewardVideo(code, onRewardVideoListener);
    }

    private void playKSFullVideo(String code) {
        mCurrentAdCode = code;
        AdKSManager.getInstance().loadFullVideo(code, onRewardVideoListener);
    }

    private void playTTFullVideo(String code) {
        mCurrentAdCode = code;
        error("不支持");
    }

    private void reportReward() {
        // Task-scene plays never report here, and other scenes report only once, whether the
        // trigger is a click, a reward or completion.
        if (!isReportScene && !AdConstance.SCENE_TASK.equals(mScene)) {
            isReportScene = true;
            SubscriberManager.getInstance().getRewardConfig("1", null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the whole load for the new intent. success, isClick, mRetryCount and isReportScene
        // keep their values from the earlier run.
        init(intent);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.lo_view);
        mLoadingView.mTextView.setTextColor(Color.parseColor("#333333"));
        mTvClose = findViewById(R.id.tv_close);
        mTvClose.setText(DataUtils.getInstance().getStrings().getAd_close());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any base-class setup.
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        // Marks an ad as showing. finish and onDestroy both clear the flag, so it drops as soon as
        // closing starts.
        PlayManager.getInstance().setShowing(true);
        // Registered before init, so the SDK activity started by the load is seen in
        // onActivityCreated.
        getApplication().registerActivityLifecycleCallbacks(this);
        init(getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no later SDK activity can overwrite mAdActivity during teardown.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        PlayManager.getInstance().setShowing(false);
        // PlayManager is told the close result before the subject emits.
        PlayManager.getInstance().onAdClose(success, isClick);
        // Develop mode always counts as a rewarded click, with code "0". Otherwise the config is
        // built only when success was set.
        if (Cartoon.DEVELOP || success) {
            reportReward();
            PostConfig config = new PostConfig();
            // PlayManager's source is preferred when it is non-empty, and the locally tracked
            // source is the fallback.
            String source = PlayManager.getInstance().getAdSource();
            config.setAd_source(TextUtils.isEmpty(source) ? mCurrentAdSource : source);
            config.setAd_type(mCurrentAdType);
            config.setAd_code(Cartoon.DEVELOP ? "0" : mCurrentAdCode);
            config.setIs_click((Cartoon.DEVELOP || isClick) ? "1" : "0");
            PlayManager.getInstance().getSubject().onNext(config);
        } else {
            // null tells subscribers that no reward was earned. onCompleted follows in both
            // branches, so each subscriber gets one value and then completion.
            PlayManager.getInstance().getSubject().onNext(null);
        }
        PlayManager.getInstance().getSubject().onCompleted();
    }

    @Override
    public void finish() {
        PlayManager.getInstance().setShowing(false);
        super.finish();
        // Any type other than reward video resets the full-video config, including a null mType
        // left by an empty intent type.
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(mType)) {
            AdPostManager.getInstance().resetRewardConfig();
        } else {
            AdPostManager.getInstance().resetFullConfig();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes to onBackPressed; repeated events from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 结果重试事件
     *
     * @param type         播放类型
     * @param tryMessage   重试提示
     * @param errorMessage 错误提示
     */
    private void tryNextPlay(String type, String tryMessage, String errorMessage) {
        // The counter is raised first, so onError's mRetryCount check blocks a second fallback
        // even if this one also fails.
        mRetryCount++;
        TipsUtils.getInstance().removeWindowToast(mAdActivity);
        TipsUtils.getInstance().hideToast();
        // The reward config is cleared before the next one is requested. Only reward sources are
        // tried here, even for a full-video type.
        AdPostManager.getInstance().resetRewardConfig();
        // The failed code is passed along with the type. If no usable next config comes back,
        // errorMessage is shown instead of a retry.
        PostConfig cfg = AdPostManager.getInstance().getNextRewardConfig(type, mCurrentAdCode);
        if (cfg == null || TextUtils.isEmpty(cfg.getAd_source()) || TextUtils.isEmpty(cfg.getAd_code())) {
            error(errorMessage);
        } else {
            mCurrentAdSource = cfg.getAd_source();
            mCurrentAdType = cfg.getAd_type();
            // Loading is shown before the play call, so the close button is hidden while the new
            // source loads.
            loading(tryMessage);
            if (AdConstance.AD_SOURCE_KS.equals(cfg.getAd_source())) {
                playKSRewardVideo(cfg.getAd_code());
            } else if (AdConstance.AD_SOURCE_TT.equals(cfg.getAd_source())) {
                playTTRewardVideo(cfg.getAd_code());
            } else if (AdConstance.AD_SOURCE_TX.equals(cfg.getAd_source())) {
                playTXRewardVideo(cfg.getAd_code());
            } else if (AdConstance.AD_SOURCE_TO.equals(cfg.getAd_source())) {
                playTORewardVideo(cfg.getAd_code());
            } else {
                error(errorMessage);
            }
        }
    }

    public void loading(String message) {
        if (mLoadingView != null) {
            mLoadingView.showLoadingView(message);
        }
        if (mTvClose != null) {
            // INVISIBLE hides the close button but keeps its layout space, so the user cannot
            // leave while an ad is loading.
            mTvClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears both toasts, shows the message and makes the close button finish the activity. Each
     * call attaches a new listener to that button.
     */
    public void error(String message) {
        TipsUtils.getInstance().hideToast();
        TipsUtils.getInstance().removeWindowToast(mAdActivity);
        if (mLoadingView != null) {
            mLoadingView.showErrorView(message);
        }
        if (mTvClose != null) {
            mTvClose.setVisibility(View.VISIBLE);
            mTvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every activity in the app passes through here, but only the two SDK ad activity types
        // are kept, and a later one replaces an earlier one. Nothing clears the field when that
        // activity is destroyed.
        if (activity instanceof BaseProxyActivity) {
            mAdActivity = activity;
        } else if (activity instanceof ADActivity) {
            mAdActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Shared by every manager and both ad types. Each success overload shows its SDK's ad type on
     * this activity.
     */
    public AdRewardVideoListener onRewardVideoListener = new AdRewardVideoListener() {
        @Override
        public void onError(int code, String msg) {
            isError = true;
            // mRetryCount starts at 0 and tryNextPlay increments it, so at most one fallback is tried. A
            // second failure, or an available TopOn manager, goes straight to the error view.
            if (!AdTopOnManager.getInstance().isAvailable() && mRetryCount <= 0) {
                // This callback always asks for a reward-video fallback; inError passes on the
                // type it was given.
                tryNextPlay(AdConstance.AD_TYPE_REWARD_VIDEO,
                        String.format(DataUtils.getInstance().getStrings().getAd_unknown_try(), code, msg),
                        String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, msg));
            } else {
                error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, msg));
            }
        }

        @Override
        public void inError(String type, int code, String msg) {
            isError = true;
            if (!AdTopOnManager.getInstance().isAvailable() && mRetryCount <= 0) {
                tryNextPlay(type,
                        String.format(DataUtils.getInstance().getStrings().getAd_unknown_try(), code, msg),
                        String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, msg));
            } else {
                error(String.format(DataUtils.getInstance().getStrings().getAd_unknown_error(), code, msg));
            }
        }

        @Override
        public void inLoading() {
            // Also hides the close button until the ad appears or fails.
            loading(DataUtils.getInstance().getStrings().getAd_unknown_loading());
        }

        @Override
        public void inSuccess(KsRewardVideoAd ad) {
            // If the activity is already finishing, a late-loaded ad is not shown.
            if (!isFinishing() && ad != null) {
                ad.showRewardVideoAd(RewadActivity.this, null);
            }
        }

        @Override
        public void inSuccess(KsFullScreenVideoAd ad) {
            if (!isFinishing() && ad != null) {
                ad.showFullScreenVideoAd(RewadActivity.this, null);
            }
        }

        @Override
        public void inSuccess(RewardVideoAD ad) {
            if (!isFinishing() && ad != null) {
                ad.showAD(RewadActivity.this);
            }
        }

        @Override
        public void inSuccess(ATRewardVideoAd ad) {
            // TopOn ads are shown only when the SDK reports them ready; otherwise nothing happens
            // and no error view appears.
            if (!isFinishing() && ad != null && ad.isAdReady()) {
                ad.show(RewadActivity.this);
            }
        }

        @Override
        public void inClose() {
            TipsUtils.getInstance().hideToast();
            TipsUtils.getInstance().removeWindowToast(mAdActivity);
            // finish leads to onDestroy, which publishes the result using the flags gathered so
            // far.
            finish();
        }

        @Override
        public void inShow() {
            // The window toast is tied to mAdActivity when isShowWindow allows it; otherwise a
            // plain toast is shown keyed by mScene.
            if (isShowWindow()) {
                TipsUtils.getInstance().showWindowToast(mAdActivity, setScene);
            } else {
                TipsUtils.getInstance().showToast(mScene);
            }
        }

        @Override
        public void inClick() {
            // A click alone counts as success, even without a reward callback.
            isClick = true;
            success = true;
            if (AdConstance.SCENE_TASK.equals(mScene)) {
                // Task-scene clicks are logged through reportUV, since reportReward itself skips
                // the task scene.
                AdLogger.getInstance().reportUV("9");
            }
            reportReward();
        }

        @Override
        public void inRewardVerify() {
            success = true;
            reportReward();
        }

        @Override
        public void inComplete() {
            // The error view is used here to show the success message and bring back the close
            // button once the video ends.
            error(DataUtils.getInstance().getStrings().getAd_unknown_success());
            success = true;
            reportReward();
        }
    };

}
