/*
 * Base activity that wraps each subclass layout in a shared frame holding a status view, so
 * subclasses can switch between content, loading and error states. setContentView inflates the
 * frame, inserts the child layout, routes the status view's refresh callback to onRefresh, then
 * calls initViews and then initData. The presenter is assigned by subclasses and detached in
 * onDestroy; pause and resume are reported to MobclickAgent analytics.
 */
package com.kwai.livepartner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.views.StatusDataView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<P extends BaseRxPresenter> extends BaseTopActivity {

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set only in setContentView and cleared in onDestroy, which is why every show method checks
     * it for null.
     */
    public StatusDataView mLoadingView;
    /**
     * Assigned by subclasses; onDestroy detaches it and drops the reference.
     */
    public P mPresenter;

    /**
     * The subclass layout inside the frame; error views hide it, and loading views hide it only on
     * request.
     */
    public View mChildView;

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CartoonUtils.getInstance().setBackMain(true);
        // On API 21 and above, the status bar becomes transparent and content is laid out beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, and the status view is reset after it.
        if(mPresenter != null){
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
       MobclickAgent.onResume(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Changes the alpha of the whole window, not only a background.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The frame layout must contain R.id.container and R.id.base_status_view; without the
        // status view, setOnRefreshListener below throws.
        View view = getLayoutInflater().inflate(R.layout.activity_base, null);
        mChildView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mChildView.setLayoutParams(params);
        ((FrameLayout)view.findViewById(R.id.container)).addView(mChildView);
        // Installs the frame through the window, so this int overload is not re-entered.
        getWindow().setContentView(view);

        mLoadingView = findViewById(R.id.base_status_view);
        mLoadingView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseActivity.this.onRefresh();
            }
        });
        // Both hooks run after the status view is wired, so they may already call the show
        // methods.
        initViews();
        initData();
    }

    public abstract void initData();

    public abstract void initViews();

    /**
     * Runs when the user taps refresh on the status view; it does nothing unless a subclass
     * overrides it.
     */
    public void onRefresh(){

    }

    public void showContentErrorView(){
        showContentErrorView(R.drawable.ic_dms_status_bbcix_error, getString(R.string.text_net_error));
    }

    /**
     * The default keeps the content visible behind the loading view.
     */
    public void showContentLoadingView(){
        showContentLoadingView(false);
    }

    public void showContentView(){
        if(mLoadingView != null){
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        if(mChildView != null){
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    public void setPosition(String position){

    }

    public void showContentErrorView(String content){
        showContentErrorView(R.drawable.ic_dms_status_bbcix_error, content);
    }

    /**
     * When isHideContent is true the child becomes INVISIBLE, so it keeps its layout space.
     */
    public void showContentLoadingView(boolean isHideContent){
        if(isHideContent && mChildView != null){
            mChildView.setVisibility(View.INVISIBLE);
        }
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    public void showContentErrorView(int drawable, String content){
        if(mChildView != null){
            mChildView.setVisibility(View.INVISIBLE);
        }
        if(mLoadingView != null){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorView(content, drawable);
        }
    }

    /**
     * A color of -1 selects opaque white; any other int is applied as an ARGB background before
     * loading is shown.
     */
    public void showContentLoadingView(int color){
        if(mLoadingView != null){
            if(color == -1){
                mLoadingView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }else{
                mLoadingView.setBackgroundColor(color);
            }
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }
}
