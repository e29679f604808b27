/*
 * Full-width, non-cancellable dialog that leads a user toward book super-user status by watching
 * reward videos. It uses two panels: root_dialog_view, with an animated SuperUserView, is shown
 * before any unlock, and root_dialog_view_2 shows progress once book_vip_num is above zero. show()
 * plays a background video (the configured bgm URL or a bundled raw resource), refreshes the
 * submit label through updateUserDeblocking, and builds the views in initView only if the dialog
 * is still open. Unlock taps run debolcking, which plays an ad, records it, and then re-reads the
 * user through queryUserStatus. A GIF hand is placed on the decor view after layout and removed in
 * dismiss, and SuperDelayManager's showing flag is set by the show paths and cleared in dismiss.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.google.RewadActivity;
import rx.functions.Action1;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.photo.ToastView;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.cartoon.view.CustomAttributeTextView;
import com.kwai.livepartner.cartoon.view.SuperUserView;
import com.kwai.livepartner.index.entity.Deblocking;
import com.kwai.livepartner.manager.ApkManager;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import pl.droidsonroids.gif.GifImageView;

public class Super3Dialog extends BaseCompatDialog {

    /**
     * Assigned only in initView, so it is null if dismiss runs during show before initView; that
     * is why every use outside initView checks for null. It is started only while the first panel
     * is visible and stopped whenever the second panel or dismissal takes over.
     */
    public SuperUserView mUserView;

    public Super3Dialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super3);
        setDialogMatcParentWidth();
    }


    /**
     * The pointer for the second panel is placed from a layout listener because
     * getLocationInWindow gives settled coordinates only after the pass that follows the
     * visibility change. Each listener removes itself, so it runs once per call.
     */
    private void checkedMovieHandel() {
        if (findViewById(R.id.root_dialog_view).getVisibility() == View.VISIBLE) {
            findViewById(R.id.root_dialog_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findViewById(R.id.root_dialog_view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            findViewById(R.id.root_dialog_view_2).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findViewById(R.id.root_dialog_view_2).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    movieHandel(findViewById(R.id.super_handel_2));
                }
            });
        }
    }


    /**
     * If a reward task is pending, the task is shown instead of an ad and nothing else in this
     * dialog changes. Otherwise a reward video plays, and a result without an is_click value ends
     * the flow silently.
     */
    private void debolcking() {
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
            return;
        }

        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP, RewadActivity.WINDOW_STYLE_VIP, null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                if (config == null || TextUtils.isEmpty(config.getIs_click())) {
                    return;
                }
                // Switching to the second panel and setting the loading label before posting the
                // record makes later super_set5 taps ignored until the request answers.
                findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
                findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
                if (mUserView != null) {
                    mUserView.stop();
                }
                checkedMovieHandel();
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());
                SubscriberManager.getInstance().postCartoonRewardVideoRecord(null, null, AdConstance.SCENE_VIP, config.getIs_click(), new ApiCallBackListener() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Code 4100 opens SuperInvalidDialog, and its listener calls debolcking
                        // again, so the user can retry with a new ad. Any other code leaves the
                        // sync-error label, which super_set5 treats as a fresh unlock.
                        if (4100 == code) {
                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                            SuperInvalidDialog dlg = new SuperInvalidDialog(getContext());
                            dlg.setTips(DataUtils.getInstance().getStrings().getVip_free_invalid());
                            dlg.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                @Override
                                public void onDebolcking() {
                                    debolcking();
                                }
                            });
                            dlg.show();
                        } else {
                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getSync_error());
                            Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A successful record re-reads the user so that book_vip_num and the
                        // super-user flag are current before the label is rebuilt.
                        queryUserStatus();
                    }
                });
            }
        });
    }


    /**
     * Time is in seconds. At zero or below, both close buttons show at once; otherwise they stay
     * invisible until the delay ends. For example, 2.5 posts the reveal on mHandler after 2500 ms.
     */
    private void displayShowClose(double time) {
        try {
            final View close = findViewById(R.id.super_dialog_close);
            final View close2 = findViewById(R.id.super_dialog_close_2);
            if (time <= 0) {
                close.setVisibility(View.VISIBLE);
                close2.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.INVISIBLE);
                close2.setVisibility(View.INVISIBLE);
                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.super_dialog_close).setVisibility(View.VISIBLE);
                            findViewById(R.id.super_dialog_close_2).setVisibility(View.VISIBLE);
                        }
                    }, (long) (time * 1000));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the configured sub_tab value on commas, so "a,b,c,d" gives four labels. It returns
     * null for an empty value, and any exception is printed and also yields null.
     */
    private String[] getSubTabs(Deblocking deblocking) {
        try {
            if (!TextUtils.isEmpty(deblocking.getSub_tab()))
                return deblocking.getSub_tab().split(",");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private void initView() {
        // Both status-bar spacers are sized to the real status-bar height because the dialog spans
        // the full width.
        findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.super_status_bar2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        ((TextView) findViewById(R.id.tv_app_name)).setText(ApkManager.getInstance().getAppName());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.el_init:
                        debolcking();
                        break;
                    case R.id.super_dialog_close:
                    case R.id.super_dialog_close_2:
                        dismiss();
                        break;
                    case R.id.super_set5:
                        // The submit label doubles as state here: loading_error retries only the
                        // user query, loading means a request is in flight and the tap is ignored,
                        // and any other text starts a new unlock.
                        String loadText = ((TextView) findViewById(R.id.super_deblocking_submit)).getText().toString();
                        if (DataUtils.getInstance().getStrings().getLoading_error().equals(loadText)) {
                            queryUserStatus();
                        } else if (DataUtils.getInstance().getStrings().getLoading().equals(loadText)) {
                            break;
                        } else {
                            debolcking();
                        }
                }
            }
        };
        mUserView = findViewById(R.id.el_init);
        mUserView.setOnClickListener(listener);
        findViewById(R.id.super_set5).setOnClickListener(listener);
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {

            String[] tabs = getSubTabs(deblocking);
            // Fewer than four tabs leave the layout's own labels in place, and entries after the
            // fourth are ignored.
            if (tabs != null && tabs.length >= 4) {
                ((TextView) findViewById(R.id.super_sub_tab1_2)).setText(tabs[0]);
                ((TextView) findViewById(R.id.super_sub_tab2_2)).setText(tabs[1]);
                ((TextView) findViewById(R.id.super_sub_tab3_2)).setText(tabs[2]);
                ((TextView) findViewById(R.id.super_sub_tab4_2)).setText(tabs[3]);
            }
            ((TextView) findViewById(R.id.super_tips_2)).setText(DataUtils.getInstance().formatHtml(deblocking.getTips()));
            ((TextView) findViewById(R.id.super_deblocking_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_tips()));
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_submit()));

            ImageView avatarView = findViewById(R.id.super_avatar_2);
            TextView nickView = findViewById(R.id.super_nickname_2);
            TextView useridView = findViewById(R.id.super_userid_2);
            nickView.setText("游客");
            useridView.setText("ID：" + SubscriberManager.getInstance().getUserid());
            ImageModel.getInstance().loadCirImage(avatarView, SubscriberManager.getInstance().getAvatar());
            View vClose = findViewById(R.id.super_dialog_close);
            View vClose2 = findViewById(R.id.super_dialog_close_2);
            // Close buttons get the click listener only when show_close is "1"; for any other
            // value they stay invisible and have no listener.
            if ("1".equals(deblocking.getShow_close())) {
                if (!TextUtils.isEmpty(deblocking.getShow_close_display())) {
                    // show_close_display is read as seconds and passed to displayShowClose, which
                    // may hold the buttons hidden for that long.
                    double time = DataUtils.getInstance().parseDouble(deblocking.getShow_close_display());
                    displayShowClose(time);
                } else {
                    vClose.setVisibility(View.VISIBLE);
                    vClose2.setVisibility(View.VISIBLE);
                }

                vClose.setOnClickListener(listener);
                vClose2.setOnClickListener(listener);
            } else {
                vClose.setVisibility(View.INVISIBLE);
                vClose2.setVisibility(View.INVISIBLE);
            }

            CustomAttributeTextView tvTips = findViewById(R.id.tv_tips);
            tvTips.setText(deblocking.getText_attribute());
        }

        View dialogView = findViewById(R.id.root_dialog_view);
        View dialogView2 = findViewById(R.id.root_dialog_view_2);
        // A positive book_vip_num means at least one unlock already happened, so the progress
        // panel is shown and the animation stays stopped. Zero or an unparseable value shows the
        // animated first panel.
        if (DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num()) > 0) {
            dialogView.setVisibility(View.INVISIBLE);
            dialogView2.setVisibility(View.VISIBLE);
            mUserView.stop();
        } else {
            mUserView.start();
            dialogView.setVisibility(View.VISIBLE);
            dialogView2.setVisibility(View.INVISIBLE);
        }
        // This runs last so the submit label set from deblocking_submit above is replaced by the
        // formatted progress text.
        updateUserDeblocking();
    }


    @Override
    public void initViews() {
    }

    /**
     * Any earlier hand with the same id is removed first, so repeated layout passes never stack
     * pointers. The GIF is 53dp wide and sits on the decor view, outside the dialog layout.
     */
    private void movieHandel(View view) {
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        if (root.findViewById(R.id.super_user_handel) != null) {
            root.removeView(root.findViewById(R.id.super_user_handel));
        }
        GifImageView image = new GifImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(R.drawable.ic_hau_ubbl_hander);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(53), FrameLayout.LayoutParams.WRAP_CONTENT);
        image.setId(R.id.super_user_handel);
        image.setLayoutParams(lp);
        root.addView(image);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // X is fixed at half the screen width plus 20dp, and Y follows the target view's top plus
        // 27dp. For example, at density 3 on a 1080px screen with the view at y=900, the hand
        // lands at x=600, y=981.
        image.setX(ScreenUtils.getInstance().getScreenWidth() / 2 + ScreenUtils.getInstance().dpToPxInt(20));
        image.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(27));
    }

    /**
     * Moves to the second panel and shows the loading label before fetching, so super_set5 taps
     * are ignored while the request runs.
     */
    private void queryUserStatus() {
        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
        if (mUserView != null) {
            mUserView.stop();
        }
        checkedMovieHandel();
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());
        SubscriberManager.getInstance().getUserInfo(new ApiCallBackListener() {
            @Override
            public void onFailure(int code, String message) {
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                updateUserDeblocking();
            }
        });
    }

    /**
     * The hand lives on the decor view, not in the content layout, so it must be removed
     * explicitly or it would outlast the dialog's views.
     */
    private void removeHandle() {
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        if (root.findViewById(R.id.super_user_handel) != null) {
            root.removeView(root.findViewById(R.id.super_user_handel));
        }
    }

    private void showDefault() {
        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        try {
            ViewGroup viewGroup = findViewById(R.id.video_player);
            // Builds an android.resource URI from the package name and the raw resource id so the
            // bundled default video plays through the same player path as a remote URL.
            String path = "android.resource://" + getContext().getPackageName() + "/" + R.raw.default_video;
            startVideoPlayer(viewGroup, path);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs even when the player fails. It may dismiss the dialog for a super user, which
            // is why show() checks isShowing before initView.
            updateUserDeblocking();
        }
    }

    private void updateUserDeblocking() {
        // A user who is already a book super user gets a success toast and the dialog closes, so
        // no progress label is built.
        if (SubscriberManager.getInstance().isBookSuperUser()) {
            ToastView.showToast(DataUtils.getInstance().getStrings().getSuper_recive_success());
            dismiss();
            return;
        }
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(String.format(deblocking.getDeblocking_submit(), SubscriberManager.getInstance().getBook_vip_num(), SubscriberManager.getInstance().getConfig_book_num()));
        } else {
            // Without config, the remaining count is config_book_num minus book_vip_num; for
            // example, 10 and 3 give 7 for the super_unlocker pattern.
            int remaining = DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getConfig_book_num()) - DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num());
            String text = String.format(DataUtils.getInstance().getStrings().getSuper_unlocker(), remaining);
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(text);
        }
        // The label change can alter layout, so the pointer is placed again after it.
        checkedMovieHandel();
    }

    @Override
    public void dismiss() {
        // The hand is removed and the animation stopped before the window is dismissed, and the
        // shared showing flag is cleared only after super.dismiss.
        removeHandle();
        if (mUserView != null) {
            mUserView.stop();
        }
        super.dismiss();
        SuperDelayManager.getInstance().setShowing(false);
    }

    /**
     * A non-empty bgm URL is played as the video, otherwise the default resource plays. initView
     * runs after the dialog is shown, unless the show step already dismissed it for a super user.
     */
    @Override
    public void show() {
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            if (!TextUtils.isEmpty(deblocking.getBgm())) {
                showVideo(deblocking.getBgm());
            } else {
                showDefault();
            }
        } else {
            showDefault();
        }
        if (isShowing()) {
            initView();
        }
    }

    /**
     * Plays the given URL as the background video. Calling this directly instead of show() shows
     * the dialog without running initView.
     */
    public void showVideo(String videoHttpUrl) {
        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        try {
            ViewGroup viewGroup = findViewById(R.id.video_player);
            startVideoPlayer(viewGroup, videoHttpUrl);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // As in showDefault, the label refresh runs even if the player throws, and a super
            // user is dismissed here.
            updateUserDeblocking();
        }
    }
}
