/*
 * Modal dialog for unlocking all chapters of one book by watching rewarded content. setBookData
 * stores the book id, shows the cover and title, and starts a status query. The unlock button's
 * text also serves as state: a wait message during a query or post, a retry message after a failed
 * query, or otherwise the progress count. Tapping it runs a pending reward task if there is one;
 * otherwise it plays a reward video and, when the play returns an ad code, posts progress and
 * queries again. When the status reports unlocked, the dialog closes and notifies the
 * OnActionListener.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.cartoon.entity.DeblockingStatus;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.utils.ToastUtils;

import rx.functions.Action1;

public class DecAllChapterDialog extends BaseCompatDialog {
    /**
     * These strings are both shown on the button and compared against its text in the click
     * handler, so editing one changes how a tap is handled.
     */
    public static final String STATUS_VIP_QUERY = "查询中,请稍等...";
    public static final String STATUS_VIP_QUERY_ERROR = "查询失败,点击重试";
    public static final String STATUS_POST_QUERY = "请稍等";
    /**
     * Set by setBookData, and used by every query and post. setBookData must therefore run before
     * the button can do useful work.
     */
    public String mBookID;
    public OnActionListener mActionListener;

    public DecAllChapterDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_dec_chapter);
        initLayoutParams(Gravity.CENTER);
        DataUtils.getInstance().setDialogWidth(this, ScreenUtils.getInstance().dpToPxInt(90.0F));
        // Back presses and outside taps do not close the dialog. Only the close button or an
        // unlocked status dismisses it here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title))
                .setText(DataUtils.getInstance().getStrings().getSuper_unlock_title());
    }

    /** queryVipStatus */
    private void queryVipStatus() {
        // Showing the query text first also makes the click handler ignore taps until a reply
        // arrives.
        setSubmitString(STATUS_VIP_QUERY);
        SubscriberManager.getInstance().queryUnLockerBookStatus(mBookID, new ApiCallBackListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the button switches to the retry text, and the click handler queries
                // again when it sees that text.
                setSubmitString(STATUS_VIP_QUERY_ERROR);
            }

            @Override
            public void onSuccess(Object data) {
                // A reply that arrives after the dialog has closed is dropped, so no toast or
                // callback fires.
                if (!isShowing()) {
                    return;
                }
                if (data != null && data instanceof DeblockingStatus) {
                    DeblockingStatus status = (DeblockingStatus) data;
                    // A num code of "1" means unlocked: show the toast, dismiss, then notify the
                    // listener. Any other code shows progress through setSubmit.
                    if ("1".equals(status.getNumCode())) {
                        ToastUtils.showToast("已解锁");
                        dismiss();
                        if (mActionListener != null) { mActionListener.onUnlock(); }
                    } else {
                        setSubmit(status);
                    }
                } else {
                    setSubmitString(STATUS_VIP_QUERY_ERROR);
                }
            }
        });
    }

    private void setSubmit(DeblockingStatus status) {
        // The configured submit template is filled with the current count and then the configured
        // target, in that order.
        setSubmitString(String.format(DataUtils.getInstance().getStrings().getSuper_unlock_submit(), status.getNum(), status.getConfigNum()));
    }

    /**
     * Reports one completed play. Whether the post succeeds or fails, a fresh status query
     * follows, which replaces the wait text with the query result.
     */
    private void success(final boolean click) {
        setSubmitString(STATUS_POST_QUERY);
        SubscriberManager.getInstance().postUnLockerBookStatus(mBookID, new ApiCallBackListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                queryVipStatus();
            }

            @Override
            public void onSuccess(Object data) {
                queryVipStatus();
            }
        });
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(
                    new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(10.0F))
            );
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close: { dismiss(); break; }
                    case R.id.dialog_book_unlock: {
                        // The button's current text decides the action. The two wait texts ignore
                        // the tap, the retry text queries again, and any other text starts a
                        // reward.
                        String text = ((TextView) findViewById(R.id.dialog_book_unlock)).getText().toString();
                        // no action when query vip
                        if (text.equals(STATUS_VIP_QUERY) || text.equals(STATUS_POST_QUERY)) {
                            return;
                        } else if (text.equals(STATUS_VIP_QUERY_ERROR)) {
                            queryVipStatus();
                            return;
                        }

                        // A pending reward task takes priority, and the video is played only when
                        // no task exists.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().tryShowTask();
                        } else {
                            // Only a non-null config with a non-empty ad code is treated as a
                            // completed play and posted. The click flag is true when is_click
                            // equals "1".
                            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_MORE, null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig config) {
                                    // post server
                                    if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                        success("1".equals(config.getIs_click()));
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(listener);
    }

    public void setActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * set data
     */
    public void setBookData(String bookID, String bookName, String cover) {
        this.mBookID = bookID;
        queryVipStatus();
        // cover
        int height = ScreenUtils.getInstance().dpToPxInt(112.0F) * 153 / 112;
        // The cover height is 112dp scaled by 153/112, which is about 153dp. At 3x density, 336 *
        // 153 / 112 = 459px.
        ImageView imageView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(
                    new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4.0F))
            );
        }
        imageView.getLayoutParams().height = height;

        ((TextView) findViewById(R.id.dialog_book_title)).setText(bookName);
        ImageModel.getInstance().loadImage(imageView, cover);
    }

    public void setSubmitString(String sub) {
        TextView view = findViewById(R.id.dialog_book_unlock);
        // Null or empty text leaves the button unchanged. Any other text is parsed as HTML, so
        // markup in the submit template is rendered.
        if (!TextUtils.isEmpty(sub)) {
            view.setText(Html.fromHtml(sub));
        }
    }

    public interface OnActionListener {
        /** onUnlock Chapter */
        void onUnlock();
    }
}
