/*
 * Shows a full-width dialog that users cannot cancel, offering an unlock reached by watching a
 * reward-video ad. It fills two alternative layouts from the Deblocking config and picks one by
 * the user's unlocked count. show() opens the window, optionally starts a background video, then
 * fills the views. updateUserDeblocking either dismisses once SubscriberManager reports a super
 * user, or rewrites the submit text and places an animated hand pointer. A set-button click runs
 * debolcking, which plays the ad and reports it, then queryUserStatus refreshes the user and loops
 * back into updateUserDeblocking. The submit text doubles as state: the loading string blocks
 * clicks, the loading-error string turns a click into a retry, and SuperDelayManager's showing
 * flag spans show to dismiss.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import rx.functions.Action1;
import android.graphics.Paint;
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
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.photo.ToastView;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.index.entity.Deblocking;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import pl.droidsonroids.gif.GifImageView;

public class Super4Dialog extends BaseCompatDialog {


    /**
     * The content view is set here, so findViewById works before show. Back press and outside taps
     * do not close the dialog; within this class it ends only through the close buttons or
     * updateUserDeblocking.
     */
    public Super4Dialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super4);
        setDialogMatcParentWidth();

    }


    /**
     * Splits the comma-separated sub_tab value, so "A,B,C,D" gives four labels. It returns null
     * for an empty value or if reading it throws, and the caller checks for null.
     */
    private String[] getSubTabs(Deblocking deblocking) {
        try {
            if (!TextUtils.isEmpty(deblocking.getSub_tab())) {
                return deblocking.getSub_tab().split(",");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a delay in seconds. Zero or less shows both close buttons at once. Otherwise they stay
     * INVISIBLE, keeping their space, until mHandler runs the reveal; for example 2.5 becomes 2500
     * ms, and the long cast drops any fraction of a millisecond.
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


    private void initView() {
        // Both layouts have a spacer that takes the status bar height reported by ScreenUtils.
        findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.super_status_bar2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        // One listener serves the close buttons and all five set buttons. The close buttons
        // receive it only when show_close is "1".
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.super_dialog_close:
                    case R.id.super_dialog_close_2:
                        dismiss();
                        break;
                    case R.id.super_set1:
                    case R.id.super_set2:
                    case R.id.super_set3:
                    case R.id.super_set4:
                    case R.id.super_set5:
                        //加载失败时点击重新查询状态，加载中时忽略点击
                        String loadingText = ((TextView) findViewById(R.id.super_deblocking_submit)).getText().toString();
                        if (DataUtils.getInstance().getStrings().getLoading_error().equals(loadingText)) {
                            queryUserStatus();
                            return;
                        } else if (DataUtils.getInstance().getStrings().getLoading().equals(loadingText)) {
                            return;
                        }
                        // Any other text, including the sync-error text left by a failed record,
                        // starts a new unlock attempt.
                        debolcking();
                        break;

                }
            }
        };


        findViewById(R.id.super_set1).setOnClickListener(listener);
        findViewById(R.id.super_set2).setOnClickListener(listener);
        findViewById(R.id.super_set3).setOnClickListener(listener);
        findViewById(R.id.super_set4).setOnClickListener(listener);
        findViewById(R.id.super_set5).setOnClickListener(listener);
        // Without a Deblocking config none of the texts below are filled, and the close buttons
        // are neither revealed nor wired here.
        Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            String[] subTabs = getSubTabs(deblocking);
            // With fewer than four entries every tab label stays as the layout defines it, and
            // entries past the fourth are ignored. Each label is written to both layouts.
            if (subTabs != null && subTabs.length >= 4) {
                ((TextView)findViewById(R.id.super_sub_tab1)).setText(subTabs[0]);
                ((TextView)findViewById(R.id.super_sub_tab2)).setText(subTabs[1]);
                ((TextView)findViewById(R.id.super_sub_tab3)).setText(subTabs[2]);
                ((TextView)findViewById(R.id.super_sub_tab4)).setText(subTabs[3]);
                ((TextView)findViewById(R.id.super_sub_tab1_2)).setText(subTabs[0]);
                ((TextView)findViewById(R.id.super_sub_tab2_2)).setText(subTabs[1]);
                ((TextView)findViewById(R.id.super_sub_tab3_2)).setText(subTabs[2]);
                ((TextView)findViewById(R.id.super_sub_tab4_2)).setText(subTabs[3]);
            }

            ((TextView) findViewById(R.id.super_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getTips()));
            ((TextView) findViewById(R.id.super_tips_2)).setText(DataUtils.getInstance().formatHtml(deblocking.getTips()));
            ((TextView) findViewById(R.id.super_sub_title1)).setText(DataUtils.getInstance().formatHtml(deblocking.getSub_title1()));
            ((TextView) findViewById(R.id.super_sub_title2)).setText(DataUtils.getInstance().formatHtml(deblocking.getSub_title2()));
            ((TextView) findViewById(R.id.super_set_1_money)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_1_money()));
            TextView tag = findViewById(R.id.super_tag);
            tag.getPaint().setFakeBoldText(true);
            tag.setText(DataUtils.getInstance().formatHtml(deblocking.getTag()));
            TextView pay1_old = findViewById(R.id.super_set_1_money_old);
            TextView pay2_old = findViewById(R.id.super_set_2_money_old);
            TextView pay3_old = findViewById(R.id.super_set_3_money_old);
            pay1_old.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_1_money_old()));
            ((TextView) findViewById(R.id.super_set_2_title)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_2_title()));
            ((TextView) findViewById(R.id.super_set_2_money)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_2_money()));
            pay2_old.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_2_money_old()));
            ((TextView) findViewById(R.id.super_set_3_title)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_3_title()));
            ((TextView) findViewById(R.id.super_set_3_money)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_3_money()));
            pay3_old.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_3_money_old()));
            ((TextView) findViewById(R.id.super_set_try)).setText(DataUtils.getInstance().formatHtml(deblocking.getSet_try()));
            TextView recrive = findViewById(R.id.super_set_recrive);
            recrive.getPaint().setFakeBoldText(true);
            recrive.setText(DataUtils.getInstance().formatHtml(deblocking.getSet_recrive()));

            // Strike-through marks the three old prices.
            pay1_old.setPaintFlags(pay1_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pay2_old.setPaintFlags(pay1_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            pay3_old.setPaintFlags(pay1_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            ((TextView) findViewById(R.id.super_deblocking_tips)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_tips()));
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().formatHtml(deblocking.getDeblocking_submit()));

            ImageView avatarView = findViewById(R.id.super_avatar);
            ImageView avatarView2 = findViewById(R.id.super_avatar_2);

            ((TextView) findViewById(R.id.super_nickname)).setText("游客");
            ((TextView) findViewById(R.id.super_userid)).setText("ID：" + SubscriberManager.getInstance().getUserid());
            ((TextView) findViewById(R.id.super_nickname_2)).setText("游客");
            ((TextView) findViewById(R.id.super_userid_2)).setText("ID：" + SubscriberManager.getInstance().getUserid());
            ImageModel.getInstance().loadCirImage(avatarView, SubscriberManager.getInstance().getAvatar());
            ImageModel.getInstance().loadCirImage(avatarView2, SubscriberManager.getInstance().getAvatar());
            final View close = findViewById(R.id.super_dialog_close);
            final View close2 = findViewById(R.id.super_dialog_close_2);
            // The close buttons appear only when show_close is "1". A non-empty show_close_display
            // is parsed as a delay in seconds, so "3" reveals them after 3000 ms.
            if ("1".equals(deblocking.getShow_close())) {
                if (!TextUtils.isEmpty(deblocking.getShow_close_display())) {
                    displayShowClose(DataUtils.getInstance().parseDouble(deblocking.getShow_close_display()));
                } else {
                    close.setVisibility(View.VISIBLE);
                    close2.setVisibility(View.VISIBLE);
                }

                close.setOnClickListener(listener);
                close2.setOnClickListener(listener);
            } else {
                close.setVisibility(View.INVISIBLE);
                close2.setVisibility(View.INVISIBLE);
            }
        }
        final View dialogView = findViewById(R.id.root_dialog_view);
        final View dialogView2 = findViewById(R.id.root_dialog_view_2);
        // A positive unlocked count selects the second layout; zero or less selects the first.
        if (DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num()) > 0) {
            dialogView.setVisibility(View.INVISIBLE);
            dialogView2.setVisibility(View.VISIBLE);
        } else {
            dialogView.setVisibility(View.VISIBLE);
            dialogView2.setVisibility(View.INVISIBLE);
        }

        // Runs again after the layout choice, so the submit text and the hand pointer follow the
        // layout that is now visible.
        updateUserDeblocking();

    }


    /**
     * Left empty; show() fills the views through initView once the window is up.
     */
    @Override
    public void initViews() {

    }


    /**
     * A non-empty bgm plays as video behind the content. Both paths show the window and mark it
     * showing before initView fills the views; initView is skipped when that step already
     * dismissed it for a super user.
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
     * The pointer must wait for layout so that movieHandel reads positions of views that are
     * already laid out. A one-shot global-layout listener on the VISIBLE root removes itself on
     * the first pass, then anchors the pointer to that layout's handle view. If the first root is
     * INVISIBLE or GONE, the second one is used.
     */
    private void checkedMovieHandel() {
        if (findViewById(R.id.root_dialog_view).getVisibility() == View.VISIBLE) {
            findViewById(R.id.root_dialog_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findViewById(R.id.root_dialog_view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    movieHandel(findViewById(R.id.super_handel));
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
     * Forces the second layout and shows the loading text, so set clicks are ignored until the
     * request ends. On success updateUserDeblocking either dismisses for a super user or rewrites
     * the count. On failure the loading-error text is set, so the next set click retries here, and
     * a toast shows the code and message.
     */
    private void queryUserStatus() {

        final View dialogView = findViewById(R.id.root_dialog_view);
        final View dialogView2 = findViewById(R.id.root_dialog_view_2);
        dialogView2.setVisibility(View.VISIBLE);
        dialogView.setVisibility(View.GONE);
        checkedMovieHandel();
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());

        SubscriberManager.getInstance().getUserInfo(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object content) {
                updateUserDeblocking();
            }

            @Override
            public void onFailure(final int code, String message) {
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                Toast.makeText(getContext(), "code:" + code + ",msg:" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * If a reward task is pending, RewardTaskManager takes over and no ad plays here. Otherwise a
     * reward video for the VIP scene is requested and only the emitted PostConfig is handled. A
     * null config or an empty is_click changes nothing in the dialog.
     */
    private void debolcking() {
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
        } else {
            PlayManager.getInstance().startPlay(
                    AdConstance.AD_TYPE_REWARD_VIDEO,
                    AdConstance.SCENE_VIP,
                    1, null
            ).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getIs_click())) {
                        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
                        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
                        checkedMovieHandel();
                        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading());
                        // Reports is_click as a reward record; on success the user is re-read
                        // through queryUserStatus.
                        SubscriberManager.getInstance().postCartoonRewardVideoRecord(null, null, AdConstance.SCENE_VIP,
                                postConfig.getIs_click(), new ApiCallBackListener() {
                                    @Override
                                    public void onSuccess(Object content) {
                                        queryUserStatus();
                                    }

                                    @Override
                                    public void onFailure(final int i, String err) {

                                        // Code 4100 opens SuperInvalidDialog, whose submit
                                        // re-enters debolcking. The loading-error text set here
                                        // also lets a set click retry through queryUserStatus. Any
                                        // other code sets the sync-error text, which a later set
                                        // click treats as a fresh attempt.
                                        if (4100 == i) {
                                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getLoading_error());
                                            SuperInvalidDialog invalidDialog =
                                                    new SuperInvalidDialog(getContext());
                                            invalidDialog.setTips(DataUtils.getInstance().getStrings().getVip_free_invalid());
                                            invalidDialog.setDebolckingListener(
                                                    new SuperInvalidDialog.OnDebolckingListener() {
                                                        @Override
                                                        public void onDebolcking() {
                                                            debolcking();
                                                        }
                                                    });
                                            invalidDialog.show();
                                        } else {
                                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(DataUtils.getInstance().getStrings().getSync_error());
                                            Toast.makeText(getContext(), "code:" + i + ",msg:" + err, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * dismiss calls this before closing, so no pointer stays attached to the decor view.
     */
    private void removeHandle() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.super_user_handel) != null) {
            decorView.removeView(decorView.findViewById(R.id.super_user_handel));
        }
    }

    /**
     * Any earlier pointer is removed first. show and initView each trigger a placement, and this
     * keeps a single overlay, the last one placed.
     */
    private void movieHandel(View anchor) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.super_user_handel) != null) {
            decorView.removeView(decorView.findViewById(R.id.super_user_handel));
        }
        GifImageView handel = new GifImageView(getContext());
        handel.setAdjustViewBounds(true);
        handel.setScaleType(ImageView.ScaleType.FIT_XY);
        handel.setImageResource(R.drawable.ic_hau_ubbl_hander);

        // The pointer is a GIF view 53dp wide, with its height taken from the image. It is added
        // directly to the decor view so it floats over either layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(
                53), ViewGroup.LayoutParams.WRAP_CONTENT);
        handel.setId(R.id.super_user_handel);
        handel.setLayoutParams(layoutParams);
        decorView.addView(handel);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For the first layout's anchor the pointer sits 52dp right of and 27dp below the anchor's
        // window position. For the second it sits 20dp right of screen centre and 27dp below the
        // anchor. For example, an anchor at (100, 600) with dpToPxInt giving 156 and 81 places it
        // at (256, 681).
        if (anchor.getId() == R.id.super_handel) {

            handel.setX(location[0] + ScreenUtils.getInstance().dpToPxInt(52));
            handel.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(27));
        } else {
            handel.setX(ScreenUtils.getInstance().getScreenWidth() / 2
                    + ScreenUtils.getInstance().dpToPxInt(20));
            handel.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(27));
        }

    }

    /**
     * 用于只想显示默认效果
     */
    private void showDefault() {
        // The window is shown and the flag set before updateUserDeblocking, which may dismiss at
        // once for a super user.
        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        updateUserDeblocking();
    }


    /**
     * Public entry that skips initView, so a direct caller gets the video and submit text but not
     * the config texts. If the player fails to start, the error is printed and finally still runs
     * updateUserDeblocking.
     */
    public void showVideo(String url) {
        super.show();
        SuperDelayManager.getInstance().setShowing(true);
        try {
            startVideoPlayer((ViewGroup) findViewById(R.id.video_player), url);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            updateUserDeblocking();
        }
    }


    /**
     * A super user gets a success toast and the dialog closes. Otherwise deblocking_submit is used
     * as a format string, with the unlocked count and the configured total as its two arguments;
     * for example "%s/%s" with "2" and "5" gives "2/5".
     */
    private void updateUserDeblocking() {
        if (SubscriberManager.getInstance().isBookSuperUser()) {
            ToastView.showToast(DataUtils.getInstance().getStrings().getSuper_recive_success());
            dismiss();
        } else {
            Deblocking deblocking = DataUtils.getInstance().getAppConfig().getDeblocking();
            if (deblocking != null) {

                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(
                        String.format(
                                deblocking.getDeblocking_submit(),
                                SubscriberManager.getInstance().getBook_vip_num(),
                                SubscriberManager.getInstance().getConfig_book_num()
                        )
                );
            } else {
                // Without a config, the count left is the configured total minus the unlocked
                // count, for example 5 - 2 = 3, fed to the super_unlocker format.
                int remaining = DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getConfig_book_num())
                        - DataUtils.getInstance().parseInt(SubscriberManager.getInstance().getBook_vip_num());
                String text = String.format(DataUtils.getInstance().getStrings().getSuper_unlocker(), remaining);
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(text);
            }
            // Repositions the pointer on every refresh for a user who is not super.
            checkedMovieHandel();
        }

    }

    /**
     * Removes the pointer and clears the showing flag before the base dismiss. This pairs with the
     * flag set in showDefault and showVideo.
     */
    @Override
    public void dismiss() {
        removeHandle();
        SuperDelayManager.getInstance().setShowing(false);
        super.dismiss();
    }
}
