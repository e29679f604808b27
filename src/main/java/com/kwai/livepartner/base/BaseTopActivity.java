/*
 * Provides the shared base for the app's activities: on creation it can overlay a full-window
 * floating ad view on the decor view, makes the status bar transparent when full-screen was
 * requested, and sets FLAG_SECURE on every window. Lifecycle callbacks track whether the activity
 * is in front and report sessions to Umeng analytics, while onDestroy removes the overlay and
 * releases the loading dialog. Subclasses get helpers for a lazily created Handler, sizing a
 * centered window, one reusable loading dialog, and either the cartoon transition dialog or an
 * interstitial ad, with isCreate recording which of those two was requested last.
 */
package com.kwai.livepartner.base;

import android.content.Context;
import android.content.DialogInterface;
import android.Logger;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.dialog.LoadingDialog;
import com.kwai.livepartner.manager.AppManager;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.window.GlobalConfig;
import com.kwai.livepartner.window.GlobalWindowAd;
import com.umeng.analytics.MobclickAgent;

/** app中最顶层的activity */
public class BaseTopActivity extends AppCompatActivity{
    /** Debug TAG */
    public static final String TAG = "BaseTopActivity";

    /** 是否在前台 */
    public boolean isFront = false;

    /** 是否需要全屏 */
    public boolean isFullScreen = false;

    /** 是否插屏 */
    public boolean isCreate = false;

    /** 是否显示悬浮窗 */
    public boolean showWindowAd = true;

    /** 消息队列 */
    public Handler mHandler;

    /** loading框 */
    public LoadingDialog mLoadingDialog;

    /** 获取Handler */
    public Handler getHandler() {
        // Created on first use with the looper of the calling thread, so the first caller decides
        // which thread later posts run on, and every later call returns that same instance.
        if (this.mHandler == null) {
            this.mHandler = new Handler(Looper.myLooper());
        }
        return this.mHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both showWindowAd and isFullScreen are read during this onCreate, so a subclass must
        // change them before calling super.onCreate for them to have any effect.
        addGlobalWindow();
        /** 全屏时状态栏透明 */
        if (isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            // Translucent bars are cleared and the content may lay out under the status bar, which
            // the window then draws itself with a transparent color.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        // Applied to every activity whether or not it is full screen; FLAG_SECURE keeps the window
        // content out of screenshots and non-secure displays.
        getWindow().setFlags(  WindowManager.LayoutParams.FLAG_SECURE,   WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void onDestroy() {
        /** 移除悬浮窗 */
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The overlay is found by the same fixed id that addGlobalWindow assigns, and it is
        // detached before the activity is torn down.
        View globalWindow = decorView.findViewById(R.id.window_global);
        if (globalWindow != null) {
            decorView.removeView(globalWindow);
        }
        super.onDestroy();
        // This runs after super.onDestroy, so a dialog still showing is dismissed before its
        // window would leak.
        closeLoadingDialog();
    }

    /** 添加悬浮窗 */
    private void addGlobalWindow() {
        if(!showWindowAd) return;
        /** 控制显示 */
        GlobalConfig globalConfig =  DataUtils.getInstance().getAppConfig().getCpl_ad();

        // Nothing is added when the config has no cpl_ad entry or when its getIs_forbid() value is
        // anything other than the string "1".
        if(globalConfig == null || !"1".equals(globalConfig.getIs_forbid())) return;
        /** 窗口根布局 */
        ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        // This id check keeps a single overlay per decor view, even if this method runs again.
        if(decorView.findViewById(R.id.window_global) != null) return;
        /** 添加悬浮窗 */
        GlobalWindowAd globalWindowAd = new GlobalWindowAd(this);
        // The overlay fills the whole decor view and sits on top of the activity content.
        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The id is set before the view is added, so both onDestroy and the duplicate check above
        // can find it.
        globalWindowAd.setId(R.id.window_global);
        decorView.addView(globalWindowAd,layoutParams);
        /** 设置悬浮窗信息 */
        globalWindowAd.setAdInfo(globalConfig);
    }


    @Override
    public void onResume() {
        super.onResume();
        // isFront is true only between onResume and onPause, and MobclickAgent needs these two
        // calls paired in each activity to measure page time.
        isFront = true;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
        MobclickAgent.onPause(this);
    }

    /** 获取屏幕信息调整布局 */
    public int setLayoutParams(int width){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only the width comes from the caller: the height wraps content, the window is centered,
        // and the same width is returned.
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        return width;
    }

    /** 设置是否全屏 */
    public void setFullScreen(boolean isFull){
        this.isFullScreen = isFull;
    }

    /** 获取屏幕信息调整布局 */
    public int initLayoutParams(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        int sc = ScreenUtils.getInstance().getScreenDensity();
        // The margin depends on density. For a 1080-pixel-wide display with density 440, the width
        // is 1080 - 220 = 860, and for a 720-pixel display with density 240 it is 720 - 150 = 570.
        int minus = sc > 300 ? 220 : 150;
        int width = wm.getDefaultDisplay().getWidth() - minus;
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        return width;
    }

    public Context getContext() {
        return BaseTopActivity.this;
    }

    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    public void showLoadingDialog(String message) {
        // Nothing happens while finishing. Otherwise one dialog instance is reused, and only its
        // message changes between calls.
        if (!isFinishing()) {
            if(mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        }
    }

    public void closeLoadingDialog(){
        try {
            // The dialog is dismissed and released, also while finishing. Any exception from
            // dismiss is swallowed.
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = null;
            }
        }catch (Exception e){
        }
    }

    /** 显示超级解锁过渡动画 */
    public void showCartoonSuperDialog(boolean login){
        // isCreate is set false here and true in showInsert, so it reflects whichever of the two
        // was requested last.
        isCreate = false;
        // No new dialog is created while SuperDelayManager reports that one is showing.
        if(SuperDelayManager.getInstance().isShowing()) {
            return;
        }
        Super3Dialog dialog = new Super3Dialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                Logger.getInstance().e(TAG,"onDismiss");
            }
        });
        dialog.show();
    }

    /** 显示插屏 */
    public void showInsert(){
        isCreate = true;
        /** 插屏窗口 */
        InsertManager.getInstance().showInsertFromdelayed(AppManager.getInstance().getInsertAdDelayed());
    }
}
