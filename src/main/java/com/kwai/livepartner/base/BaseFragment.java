/*
 * Base fragment that wraps a subclass layout in a shared frame with a status view, switches
 * between content, loading and error states, and reacts to application-wide notifications.
 * onCreateView inflates the frame and inserts the layout from onFragmentLayout. onViewCreated then
 * registers the fragment as an ApplicationManager observer, routes the status view's refresh to
 * onRefresh, and calls onInitViews and then onInitData. onDestroy unregisters the observer, resets
 * the status view and detaches the presenter, while setUserVisibleHint records visibility in
 * mVisible and forwards it to onVisible or onInvisible.
 */
package com.kwai.livepartner.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kwai.livepartner.R;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.dialog.LoadingDialog;
import com.kwai.livepartner.index.entity.ConfigActivity;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.model.ObservableSubject;
import com.kwai.livepartner.views.StatusDataView;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseFragment<X extends BaseRxPresenter> extends Fragment implements Observer{

    public static final String TAG = BaseFragment.class.getSimpleName();
    public StatusDataView mLoadingView;
    public int mPage;
    public int mCurrentIndex;
    public X mPresenter;
    public String mCurrentTargetId;
    /**
     * Created lazily by showLoadingDialog and dropped by closeLoadingDialog.
     */
    public LoadingDialog mLoadingDialog;
    public View mChildView;
    /**
     * Mirrors the last value passed to setUserVisibleHint and is false until it is first called.
     */
    public boolean mVisible;

    /**
     * 将布局layout文件相应的id传过来
     * @return  id/null ...
     */
    public abstract int onFragmentLayout();

    public void onInvisible() {

    }


    public void onVisible() {

    }

    public abstract void onInitViews();

    public abstract void onInitData();

    /**
     * Does nothing without an activity. Exactly 1 clears FLAG_DIM_BEHIND, and any other value,
     * such as 0.5, adds it before the attributes are applied.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if(bgAlpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * view 加载完毕
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here but removed only in onDestroy, so the registration outlives
        // onDestroyView.
        ApplicationManager.getInstance().addObserver(this);
        // The frame layout must contain R.id.base_loading, or reset() throws; resetting first
        // clears any state the status view still holds.
        mLoadingView = findViewById(R.id.base_loading);
        mLoadingView.reset();
        mLoadingView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onRefresh();
            }
        });
        onInitViews();
        onInitData();
    }

    public <T extends View> T getView(int id){
        // Returns null before the view exists or after it is destroyed, instead of throwing.
        return getView() == null ? null : getView().findViewById(id);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return getView(id);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Both layouts are inflated without a parent, so the child gets explicit MATCH_PARENT
        // frame params. The child is inflated through the activity's inflater, which needs an
        // attached activity.
        View view = inflater.inflate(R.layout.base_fragment, null);
         mChildView = getActivity().getLayoutInflater().inflate(onFragmentLayout(), null);
        // The child is added to R.id.base_content only when inflation returned a view.
        if(mChildView != null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mChildView.setLayoutParams(params);
            ((FrameLayout)view.findViewById(R.id.base_content)).addView(mChildView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeObserver(this);
        if(mLoadingView != null){
            mLoadingView.reset();
            mLoadingView = null;
        }
        if(mPresenter != null){
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    public void onRefresh(){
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

    public void showErrorContentView(){
        showErrorContentView(R.drawable.ic_dms_status_bbcix_error, getString(R.string.text_net_error));
    }

    public void showErrorContentView(String content){
        showErrorContentView(R.drawable.ic_dms_status_bbcix_error, content);
    }

    public void showLoadingContentView(){
        showLoadingContentView(false);
    }

    /**
     * Unlike the error path, this never sets the status view's visibility itself and leaves that
     * to showLoadingView.
     */
    public void showLoadingContentView(boolean isHideContentView){
        if(isHideContentView && mChildView != null){
            mChildView.setVisibility(View.INVISIBLE);
        }
        if(mLoadingView != null){
            mLoadingView.showLoadingView();
        }
    }

    public void showErrorContentView(int drawable, String content){
        if(mChildView != null){
            mChildView.setVisibility(View.INVISIBLE);
        }
        if(mLoadingView != null){
            mLoadingView.showErrorView(content, drawable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so mVisible equals isVisibleToUser.
        if(getUserVisibleHint()){
            mVisible = true;
            onVisible();
        }else{
            mVisible = false;
            onInvisible();
        }
    }

    public void runOnUiThread(Runnable runnable){
        // getActivity() is not checked here, so calling this while detached throws.
        getActivity().runOnUiThread(runnable);
    }

    public boolean isFinishing(){
        // A detached fragment counts as finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * One dialog is reused and its message is replaced on each call while the activity is alive.
     */
    public void showLoadingDialog(String message){
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    public void closeLoadingDialog(){
        // getActivity() is reached only when the dialog is showing; the reference is always
        // cleared, so the next showLoadingDialog builds a new dialog.
        if(mLoadingDialog != null && mLoadingDialog.isShowing() && !getActivity().isFinishing()){
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Notifications may come from any thread, so both handlers are posted to the UI thread.
     * OBSERVER_CMD_VIP_DEBLOCKING runs onDraw, OBSERVER_COLLECT_UPDATA runs onRefreshCollect, and
     * any other value is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only ObservableSubject sources carrying a String argument are handled.
        if(o instanceof ObservableSubject){
            if(arg != null && arg instanceof String){
                String data = (String)arg;
                if(Constants.OBSERVER_CMD_VIP_DEBLOCKING.equals(data)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDraw();
                        }
                    });
                }else if(Constants.OBSERVER_COLLECT_UPDATA.equals(data)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshCollect();
                        }
                    });
                }
            }
        }
    }

    public void onRefreshCollect() {

    }

    public void onDraw(){

    }

    /**
     * 判断配置是否有效
     * @param configActivity 实体类
     */
    private boolean isValidAction(ConfigActivity configActivity) {
        // True only for a non-null config whose small_show is exactly "1" and whose jump_url is
        // non-empty; for example, "1" with an empty URL gives false.
        return configActivity != null && "1".equals(configActivity.getSmall_show()) &&
                !TextUtils.isEmpty(configActivity.getJump_url());
    }
}
