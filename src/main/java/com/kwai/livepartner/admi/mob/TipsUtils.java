/*
 * Shows reminder toasts and in-window banners for reward ads, with texts taken from the
 * video_ad_popup app config. All toast text goes through one custom Toast that is built on first
 * use and then reused. showToast picks the text for a scene and, when it shows one, schedules
 * mRunnable on the main handler to call showToast again with mScene. The reminder therefore
 * repeats until hideToast removes the post or a call finds nothing to show. showWindowToast puts a
 * single ToastTaskView with the reward_tips id on an Activity's decor view, and removeWindowToast
 * takes it off by that id.
 */
package com.kwai.livepartner.admi.mob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.Tips;
import com.kwai.livepartner.admi.google.RewadActivity;
import com.kwai.livepartner.admi.photo.ToastTaskView;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;

public final class TipsUtils {

    public volatile static TipsUtils mInstance;

    public Toast mToast;
    public TextView mTvText;
    /**
     * Prefix placed before the task text in showWindowToast. It is set through setTitleFormat.
     */
    public String mTitleFormat;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reads mScene when it runs, not when it is posted, so it repeats whatever scene showToast
     * stored last.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(mScene);
        }
    };
    public String mScene;

    public static TipsUtils getInstance() {
        if (mInstance == null) {
            synchronized (TipsUtils.class) {
                if (mInstance == null) {
                    mInstance = new TipsUtils();
                }
            }
        }
        return mInstance;
    }

    public void setTitleFormat(String format) {
        mTitleFormat = format;
    }

    public void showButtomToastMsg(CharSequence msg) {
        showToastMsg(msg, Gravity.BOTTOM);
    }

    public void showTopToastMsg(CharSequence msg) {
        showToastMsg(msg, Gravity.TOP);
    }

    public void showCenterToastMsg(CharSequence msg) {
        showToastMsg(msg, Gravity.CENTER);
    }

    /**
     * Same bottom placement as showButtomToastMsg.
     */
    public void showToastMsg(CharSequence msg) {
        showToastMsg(msg, Gravity.BOTTOM);
    }

    /**
     * Reuses one Toast, so a new message replaces the text in the shared view. The toast is built
     * from the Cartoon context rather than an Activity. A null mTvText marks it as not yet built.
     */
    @SuppressLint("ShowToast")
    private void showToastMsg(CharSequence msg, int gravity) {
        // The Toast and its view are built once; each call sets its own gravity, 88dp from that edge.
        if (mTvText == null) {
            mToast = new Toast(Cartoon.getInstance().getContext());
            mToast.setDuration(Toast.LENGTH_SHORT);
            View root = View.inflate(Cartoon.getInstance().getContext(), R.layout.toast_layout, null);
            mTvText = root.findViewById(R.id.tv_text);
            mToast.setView(root);
        }
        mToast.setGravity(gravity, 0, ScreenUtils.getInstance().dpToPxInt(88));
        if (!TextUtils.isEmpty(msg)) {
            mTvText.setText(msg);
        } else {
            mTvText.setText("null");
        }
        mToast.show();
    }

    /**
     * Checks run in this order: a non-empty scene, a non-null config, then offon exactly "1".
     * mScene is stored even when the scene has no text. For example, with a VIP repeat pending, a
     * call with an unknown scene stores that scene. The pending repeat then runs showToast on it,
     * shows nothing and stops repeating.
     */
    public void showToast(String scene) {

        Tips config = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();

        if (TextUtils.isEmpty(scene)) {
            return;
        }
        if (config == null) {
            return;
        }

        if (!"1".equals(config.getOffon())) {
            return;
        }

        mScene = scene;

        boolean isShow = false;
        // Each scene has its own config text. A scene outside these four, or an empty text, shows
        // nothing and schedules no repeat.
        if (AdConstance.SCENE_VIP.equals(scene)) {
            if (!TextUtils.isEmpty(config.getSuper_user())) {
                isShow = true;
                showTipToast(Cartoon.getInstance().getContext(), config.getSuper_user());
            }
        } else if (AdConstance.SCENE_CHAPTER.equals(scene)) {
            if (!TextUtils.isEmpty(config.getChapter_txt())) {
                isShow = true;
                showTipToast(Cartoon.getInstance().getContext(), config.getChapter_txt());
            }
        } else if (AdConstance.SCENE_MORE.equals(scene)) {
            if (!TextUtils.isEmpty(config.getChapter_more())) {
                isShow = true;
                showTipToast(Cartoon.getInstance().getContext(), config.getChapter_more());
            }
        } else if (AdConstance.SCENE_TASK.equals(scene)) {
            if (!TextUtils.isEmpty(config.getTask())) {
                isShow = true;
                showTipToast(Cartoon.getInstance().getContext(), config.getTask());
            }
        }
        if (isShow) {
            // 按配置的间隔重复显示提示
            if (mHandler != null) {
                // The repeat interval is show_second plus 3 seconds. For example, "2" gives 5000
                // ms, and an unparsable value gives 3000 ms. A repeat already due is replaced.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, (DataUtils.getInstance().parseInt(config.getShow_second(), 0) + 3) * 1000);
            }
        }
    }

    public void hideToast() {

        // 停止重复显示提示
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * The context is not used; the tip goes to the shared toast at the bottom.
     */
    private void showTipToast(Context context, String msg) {
        showToastMsg(msg);
    }

    /**
     * A separate platform toast, independent of the shared custom one.
     */
    public void showSysToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps at most one banner per Activity by removing any existing one first. type must be
     * WINDOW_STYLE_VIP or WINDOW_STYLE_TASK, with non-empty text for that style, otherwise nothing
     * is added.
     */
    public void showWindowToast(Activity activity, int type) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        removeWindowToast(activity);

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

        View tips = root.findViewById(R.id.reward_tips);
        if (tips != null) {
            return;
        }

        Tips config = DataUtils.getInstance().getAppConfig().getVideo_ad_popup();

        if (config == null) {
            return;
        }

        // Any failure while building or adding the view is printed and swallowed, leaving no
        // banner.
        try {

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int delayed = 0;
            ToastTaskView view = null;
            if (type == RewadActivity.WINDOW_STYLE_VIP) {
                if (!TextUtils.isEmpty(config.getToast_window_vip())) {
                    view = new ToastTaskView(activity);
                    view.setText(config.getToast_window_vip());
                    delayed = DataUtils.getInstance().parseInt(config.getToast_window_vip_delayed());
                }
            } else if (type == RewadActivity.WINDOW_STYLE_TASK) {
                if (!TextUtils.isEmpty(config.getToast_window_task())) {
                    view = new ToastTaskView(activity);
                    view.setText(mTitleFormat + config.getToast_window_task());
                    delayed = DataUtils.getInstance().parseInt(config.getToast_window_task_delayed());
                }
            }
            if (view != null) {
                // The reward_tips id is how removeWindowToast and the check above find this view
                // again.
                view.setId(R.id.reward_tips);
                root.addView(view, lp);
                // The delay parsed from the matching delayed field is passed on only after the
                // view is attached.
                view.startDelayedTask(delayed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or finishing Activity is left untouched, so its banner is not removed.
     */
    public void removeWindowToast(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

        View tips = root.findViewById(R.id.reward_tips);
        if (tips != null) {
            root.removeView(tips);
        }
    }

}
