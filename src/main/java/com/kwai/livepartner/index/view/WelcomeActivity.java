/*
 * Runs the launch screen: it fetches the app config, then settles the phone-state permission, then
 * loads a splash ad alongside auto-login, and finally opens the next screen. Control moves through
 * chained callbacks: initAppConfig's success leads to requstDevicePermission, every permission
 * outcome leads to onPermissionResult, and that starts both the ad load and login. Three flags,
 * isInit, isLoginFinish and mAdSuccess, are set by separate callbacks, and startNextActivity goes
 * ahead only once all three are true. isJump makes that jump happen at most once. The
 * AdSplashListener callbacks either show the loaded ad in mAdContainer or mark the ad step done.
 */
package com.kwai.livepartner.index.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.OaidUtils;

import com.android.net.entity.HttpConfig;
import com.anythink.splashad.api.ATSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.listener.AdSplashListener;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdLogger;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.AdTXManager;
import com.kwai.livepartner.admi.mob.AdTopOnManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseTopActivity;
import com.kwai.livepartner.game.GameActivity;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.user.persenter.SubscriberPersenter;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.qq.e.ads.splash.SplashAD;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * 启动引导页
 */
public class WelcomeActivity extends BaseTopActivity implements AdSplashListener {

    /**
     * isInit is set when the config loads, isLoginFinish on login success, and isJump once the
     * next screen has been started.
     */
    public boolean isLoginFinish, isJump, isInit;
    /**
     * mAdSuccess means the ad step is over: the ad closed, failed or timed out, or there was no ad
     * to load. mNextMain records an ad click so that onResume can end the ad step when the user
     * returns.
     */
    public boolean  mAdSuccess, mNextMain;
    /**
     * Assigned only when an ad config has both a source and a code. It stays null otherwise, which
     * the ad callbacks and onDestroy check for.
     */
    public FrameLayout mAdContainer;

    /**
     * 获取配置
     */
    private void initAppConfig() {
        new SubscriberPersenter().getConfigData(new ApiCallBackListener() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // No dialog is built for an activity that is already closing.
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                new AlertDialog.Builder(WelcomeActivity.this)
                        .setTitle(DataUtils.getInstance().getStrings().getSplash_init_error())
                        .setMessage(DataUtils.getInstance().getStrings().getSplash_init_error_tips() + errMsg)
                        .setPositiveButton(DataUtils.getInstance().getStrings().getSplash_init_try(), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Retry re-runs the whole config request. Each further failure
                                // shows a new dialog with the server message appended to the tips
                                // text.
                                initAppConfig();
                            }
                        }).setNegativeButton(null, null).create().show();
            }

            @Override
            public void onSuccess(Object response) {
                // Set before the finishing check, so it is true even if the activity is closing.
                isInit = true;
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                AppConfig config = (AppConfig) response;
                // The SDK is initialised from the config's mob_sdk value before the permission
                // step, which loads the splash ad.
                Cartoon.getInstance().initSdk(config.getMob_sdk());
                initMainService();
            }
        });
    }

    private void initMainService() {
        requstDevicePermission();
    }

    /**
     * login
     */
    private void login() {
        // Success here is the only place that sets isLoginFinish.
        new SubscriberPersenter().autoLogin(new ApiCallBackListener() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                // If building or showing the dialog throws, the error is only printed. The screen
                // then waits with no retry button.
                try {
                    new AlertDialog.Builder(WelcomeActivity.this)
                            .setTitle(DataUtils.getInstance().getStrings().getDetails_login_error())
                            .setMessage(String.format(DataUtils.getInstance().getStrings().getDetails_login_error_tips(), errCode + ",+" + errMsg))
                            .setPositiveButton(DataUtils.getInstance().getStrings().getSplash_init_try(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    login();
                                }
                            }).setNegativeButton(null, null).create().show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object response) {
                closeLoadingDialog();
                isLoginFinish = true;
                // This may return early while the ad is still running. The ad callback repeats the
                // call later.
                startNextActivity();
            }
        });
    }

    /**
     * The granted value does not change what follows, so a refused permission never blocks launch.
     */
    private void onPermissionResult(boolean granted) {
        // Default request parameters are applied again before the ad and login requests go out.
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        PostConfig ad = AdPostManager.getInstance().getAdSplash();
        // The ad loads in parallel with login. With no usable ad config, or a source that nothing
        // here loads (TT or unknown), mAdSuccess is set at once so only login gates the jump.
        if(ad != null && !TextUtils.isEmpty(ad.getAd_source()) && !TextUtils.isEmpty(ad.getAd_code())){
            mAdContainer = findViewById(R.id.ad_container);
            if(AdConstance.AD_SOURCE_KS.equals(ad.getAd_source())) {
                AdKSManager.getInstance().loadSplash(ad.getAd_code(), this);
            }else if(AdConstance.AD_SOURCE_TX.equals(ad.getAd_source())) {
                AdTXManager.getInstance().loadSplash(ad.getAd_code(), mAdContainer, this);
            }else if(AdConstance.AD_SOURCE_TT.equals(ad.getAd_source())) {
                mAdSuccess = true;
            }else if(AdConstance.AD_SOURCE_TO.equals(ad.getAd_source())) {
                AdTopOnManager.getInstance().loadSplash(ad.getAd_code(), this);
            }else {
                mAdSuccess = true;
            }
        }else{
            mAdSuccess = true;
        }
        // On Android 10 and above, login waits for the OAID callback, which first stores the value
        // in SubscriberManager and OaidUtils. On lower versions login starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10.0以上
            UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    SubscriberManager.getInstance().setAndroid_oaid(oaid);
                    OaidUtils.getInstance().setOaid(oaid);
                    login();
                }
            });
        }else{
            login();
        }
    }

    private void requstDevicePermission () {
        // Below Android 6.0 the permission is granted at install time, so the flow continues
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//Android 6.0以下无需动态申请
            onPermissionResult(true);
            return;
        }
        if (CartoonUtils.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            onPermissionResult(true);
            return;
        }
        try {
            int permission = ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE);
            // Request code 100 matches the checks in onRequestPermissionsResult and
            // onActivityResult.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //申请READ_PHONE_STATE权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            } else {
                onPermissionResult(true);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception while checking still continues the flow, with granted set to false.
            onPermissionResult(false);
        }
    }

    /**
     * 跳转到下一界面
     */
    private void startNextActivity() {
        // Example: config loaded and login done while the ad is still showing gives mAdSuccess
        // false, so the method returns. When inClose later sets it and calls again, all three
        // flags are true and the jump happens.
        if(!mAdSuccess || !isInit || !isLoginFinish){
            return;
        }
        // Several callers can reach this point: login, inClose, inTimeOut, onError and onResume.
        // The flag lets only the first of them start an activity.
        if (isJump) {
            return;
        }
        isJump = true;
        // GameActivity opens when hasBlackPackage is true or the config's is_majia equals "1";
        // otherwise MainActivity opens. Writing "1".equals(...) keeps a null is_majia from
        // throwing.
        if(DataUtils.getInstance().hasBlackPackage() || "1".equals(DataUtils.getInstance().getAppConfig().getIs_majia())) {
            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // The showing flag set in onCreate is cleared both here and in onDestroy.
        PlayManager.getInstance().setShowing(false);
        super.finish();
    }

    /**
     * The empty body makes back do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This uses the same code 100 as the permission request and rechecks the permission itself
        // rather than reading resultCode.
        if(100 == requestCode) {
            if(CartoonUtils.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)){
                onPermissionResult(true);
            }else{
                onPermissionResult(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        PlayManager.getInstance().setShowing(true);
        // 全屏沉浸，隐藏状态栏和导航栏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Immersive sticky mode with fullscreen and a hidden navigation bar keeps the system bars
        // hidden while the splash is showing.
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attrs);

        setContentView(R.layout.activity_start);

        // Parameters are set before the config request is sent.
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        initAppConfig();
    }

    @Override
    public void onDestroy() {
        PlayManager.getInstance().setShowing(false);
        super.onDestroy();
        if(mAdContainer != null){
            // The ad views are removed from the container when the activity is destroyed.
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is consumed and sent to the empty
        // onBackPressed. Held-key repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored and the flow waits. Android returns an empty array when
        // the request is interrupted.
        if (grantResults != null && grantResults.length > 0){
            // The permission is rechecked through CartoonUtils instead of reading grantResults.
            if(CartoonUtils.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)){
                onPermissionResult(true);
            }else{
                onPermissionResult(false);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // After an ad click takes the user away, coming back to this screen counts the ad as
        // finished.
        if(mNextMain){
            mAdSuccess = true;
            startNextActivity();
        }
    }
    @Override
    public void inSuccess(SplashAD splashAD) {
        if(isFinishing()){
            return;
        }
        // Any old views are cleared and the ad is shown in the container. If the container or ad
        // is null, nothing else happens here.
        if(mAdContainer != null && splashAD != null){
            mAdContainer.removeAllViews();
            splashAD.showAd(mAdContainer);
        }
    }

    @Override
    public void inShow() {

    }

    @Override
    public void inSuccess(ATSplashAd adSplashAd) {
        if(isFinishing()){
            return;
        }
        if(mAdContainer != null && adSplashAd != null){
            mAdContainer.removeAllViews();
            adSplashAd.show(this, mAdContainer);
        }else{
            // A missing container or ad is treated as a timeout so the launch flow still
            // continues.
            inTimeOut();
        }
    }

    @Override
    public void inSuccess(KsSplashScreenAd splashAD, final String post_id) {
        if(isFinishing()){
            return;
        }
        // The ad is shown as a Fragment. Show end and skip map to inClose, a show error maps to
        // onError, and each of those three also resets the splash in AdKSManager.
        Fragment splashFragment = splashAD.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                inClick();
            }

            @Override
            public void onAdShowEnd() {
                inClose();
                AdKSManager.getInstance().onResetSplash();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AdKSManager.getInstance().onResetSplash();
                onError(code, msg);
            }

            @Override
            public void onAdShowStart() {
                // Each show is logged with source KS, the cache scene, the splash type and the
                // post_id passed in.
                AdLogger.getInstance().postShowSuccess(AdConstance.AD_SOURCE_KS, AdConstance.SCENE_CACHE, AdConstance.AD_TYPE_SPLASH, post_id);
                inShow();
            }

            @Override
            public void onSkippedAd() {
                inClose();
                AdKSManager.getInstance().onResetSplash();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });
        // commitAllowingStateLoss avoids an exception if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_container, splashFragment).commitAllowingStateLoss();
    }

    @Override
    public void inClose() {
        // A closed ad ends the ad step and retries the jump.
        mAdSuccess = true;
        startNextActivity();
    }

    @Override
    public void inClick() {
        // A click does not end the ad step; onResume does that later.
        mNextMain = true;
    }

    @Override
    public void inTimeOut() {
        // A timeout ends the ad step the same way a close does.
        mAdSuccess = true;
        startNextActivity();
    }

    @Override
    public void onError(int code, String msg) {
        // An ad error also ends the ad step, so a failed ad never blocks launch.
        mAdSuccess = true;
        startNextActivity();
    }

}
