/*
 * Base dialog that shows only while its owning activity is alive, creates a main-thread handler
 * when its layout is set, and can play a looping, muted video inside a container. setContentView
 * must run before initClose, because initClose posts to the handler created there. Subclasses
 * build their views in initViews, which is called right after the layout is set. dismiss calls f()
 * on any video view, detaches it, then clears pending handler callbacks.
 */
package com.kwai.livepartner.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.player.VideoView;
import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.DataUtils;

public abstract class BaseCompatDialog extends AppCompatDialog {

    public VideoView mVideoView;
    public Handler mHandler;
    /**
     * Set only when the context is an Activity; otherwise it stays null, show does nothing and
     * isFinishing returns true.
     */
    public Activity mActivity;

    public BaseCompatDialog(@NonNull Context context) {
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public BaseCompatDialog(@NonNull Context context, int theme) {
        super(context, theme);
        if(context instanceof Activity){
            mActivity = (Activity)context;
        }
    }

    @Override
    public void dismiss() {
        // The video view is removed from its parent and released before the dialog itself is
        // dismissed.
        if(mVideoView != null){
            mVideoView.f();
            DataUtils.getInstance().removeViewFromParent(mVideoView);
            mVideoView = null;
        }
        super.dismiss();
        // Clearing the handler after dismissal drops a pending close-button reveal, and the
        // handler stays null until setContentView runs again.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The time is in seconds: zero or less shows the close button at once, and 2.5 hides it and
     * posts a reveal after 2500 ms. With a null handler or a missing dialog_close view, the
     * NullPointerException is caught and printed.
     */
    public void initClose(double time){
        try{
            if(time <= 0d){
                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.dialog_close).setVisibility(View.GONE);
                try{
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The button is revealed only if the dialog is still showing when the
                            // delay ends.
                            if(isShowing()){
                                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                            }
                        }
                    }, (long) (time * 1000d));
                }catch (RuntimeException e){
                    e.printStackTrace();
                }
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    public void initLayoutParams(int gravity){
        initLayoutParams(gravity, 0);
    }

    /**
     * Width is the display width minus space; for example, 1080 px with space 40 gives 1000 px.
     * Height wraps the content, and gravity is written into the window attributes object.
     */
    public void initLayoutParams(int gravity, int space) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        WindowManager manager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.width =  manager.getDefaultDisplay().getWidth() - space;
        attr.gravity = gravity;
    }

    public boolean isFinishing(){
        return mActivity != null ? mActivity.isFinishing() : true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A new handler is made on each call and is always bound to the main looper, whatever
        // thread calls this.
        mHandler = new Handler(Looper.getMainLooper());
        initViews();
    }

    public abstract void initViews();

    /**
     * Makes the dialog fill the screen over a transparent background and, from API 28, extend into
     * the display cutout. It returns MATCH_PARENT, which is -1, not a pixel width.
     */
    public int setDialogMatcParentWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置window背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.gravity = Gravity.CENTER;
        // android 9.0适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return lp.width;
    }

    @Override
    public void show() {
        // Showing is skipped when there is no activity or it is finishing; any Throwable from
        // super.show is printed and swallowed.
        if(mActivity != null && !mActivity.isFinishing()){
            try {
                super.show();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    // 设置视频播放器
    public void startVideoPlayer(ViewGroup container, String url){
        // A null container leaves mVideoView unchanged and starts nothing.
        if(container == null){
            return;
        }
        // The player uses zoom model 1, loops, is muted and fills the container; e() is called
        // only after the data source is set.
        mVideoView = new VideoView(container.getContext());
        mVideoView.setZoomModel(1);
        mVideoView.setLoop(true);
        mVideoView.setSoundMute(true);
        container.addView(mVideoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mVideoView.setDataSource(url);
        mVideoView.e();
    }

    /**
     * Same steps as the URL variant, but the source is an asset file descriptor.
     */
    public void startVideoPlayer(ViewGroup container, AssetFileDescriptor descriptor){
        if(container == null){
            return;
        }
        mVideoView = new VideoView(container.getContext());
        mVideoView.setZoomModel(1);
        mVideoView.setLoop(true);
        mVideoView.setSoundMute(true);
        container.addView(mVideoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mVideoView.setDataSource(descriptor);
        mVideoView.e();
    }

    public void startKSYVideoPlayer(ViewGroup container, String url) {
    }

    public void startKSYVideoPlayer(ViewGroup container, AssetFileDescriptor fileDescriptor) {
    }
}
