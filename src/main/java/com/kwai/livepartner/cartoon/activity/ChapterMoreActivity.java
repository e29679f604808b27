/*
 * Shows one book's cover, title and description with an unlock button whose meaning changes once
 * the book is unlocked. onCreate copies the app's download config (package name, APK link, H5
 * link, app name) into fields, and initViews reads the book extras from the Intent and wires the
 * button. The string flag is_unLock is the shared state: startDeblocking either starts an unlock
 * or, once the flag is "1", opens the H5 page or the APK link. On the YX channel, unlocking plays
 * a reward video and then posts and re-queries the unlock status with the server; on other
 * channels a DecAllChapterDialog does it. Both paths end in unLockBookSuccess, which sets the flag
 * and refreshes the status label through checkedStatus.
 */
package com.kwai.livepartner.cartoon.activity;

import rx.functions.Action1;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.cartoon.dialog.DecAllChapterDialog;
import com.kwai.livepartner.cartoon.entity.DeblockingStatus;
import com.kwai.livepartner.game.WebActivity;
import com.kwai.livepartner.index.entity.DownloadConfig;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.utils.ToastUtils;
import com.kwai.livepartner.views.TitleView;
import com.umeng.analytics.MobclickAgent;

public class ChapterMoreActivity extends BaseActivity {
    public String mBookId;
    public String mTitle;
    public String mCover;
    /**
     * The status label texts are static, so they are read from DataUtils once, when the class is
     * first loaded, and keep those values afterwards.
     */
    public static String QUERY_INIT = DataUtils.getInstance().getStrings().getDwn_int();
    public static String QUERY_DOWNLOAD = DataUtils.getInstance().getStrings().getDwn_now();
    public static String QUERY_OPEN = DataUtils.getInstance().getStrings().getDwn_open();
    public static String QUERY_INSTALL = DataUtils.getInstance().getStrings().getDwn_install();
    public static String QUERY_DOW_INI = DataUtils.getInstance().getStrings().getDwn_ing();
    public TextView mStatusText;

    /**
     * Unlock flag, "0" until unLockBookSuccess sets "1". startDeblocking and checkedStatus treat
     * anything but "0" as unlocked, while the button handler treats anything but "1" as locked.
     */
    public String is_unLock = "0";
    /**
     * These stay null when the config has no download info; then startDeblocking does nothing
     * after unlocking, because both links are empty.
     */
    public String package_name;
    public String apk_path;
    public String h5_path;
    public String apkName;

    /**
     * Asks the server for this book's unlock state. Both outcomes of the post in success end here,
     * so the server's answer decides. The loading dialog is closed on either result, and only a
     * numCode of "1" marks the book unlocked; any other code leaves is_unLock at "0" with no
     * message.
     */
    private void queryVipStatus() {
        SubscriberManager.getInstance().queryUnLockerBookStatus(mBookId, new ApiCallBackListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                closeLoadingDialog();
                // The reply can arrive after the user has left, so a finishing activity is not
                // updated.
                if (!isFinishing() && object != null && object instanceof DeblockingStatus) {
                    DeblockingStatus deblockingStatus = (DeblockingStatus) object;
                    if ("1".equals(deblockingStatus.getNumCode())) {
                        ToastUtils.showToast("成功");
                        unLockBookSuccess();
                    }
                }
            }
        });
    }

    /**
     * Confirmation step used on the YX channel once the book is unlocked: apkName is formatted
     * into the configured message, and "yes" calls startDeblocking, which then opens a link
     * because the flag is already "1".
     */
    private void showAskDownload() {
        new AlertDialog.Builder(this).setTitle(DataUtils.getInstance().getStrings().getDwn_tips())
                .setMessage(String.format(DataUtils.getInstance().getStrings().getDwn_submit(), apkName))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDeblocking();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Locked books go to unLockBook. Unlocked books open the H5 link in WebActivity if one is set,
     * and the return stops the APK link from also opening. With no H5 link, the APK link is
     * opened; with neither link, nothing happens.
     */
    private void startDeblocking() {
        if ("0".equals(is_unLock)) {
            unLockBook();
        } else {
            if (!TextUtils.isEmpty(h5_path)) {
                if (!TextUtils.isEmpty(h5_path)) {
                    HuaYanController.startActivity(WebActivity.class.getCanonicalName(), "url", h5_path, "title", mTitle);
                }
                return;
            }
            if (TextUtils.isEmpty(apk_path)) {
            } else {
                // ACTION_VIEW with the BROWSABLE category hands apk_path as a URI to whichever app
                // handles it, instead of installing anything from here.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(apk_path));
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a loading dialog and reports the unlock for mBookId. Success and failure both fall
     * through to queryVipStatus, which closes the dialog and sets the flag only if the server
     * confirms.
     */
    private void success(boolean click) {
        showLoadingDialog("请稍等...");
        SubscriberManager.getInstance().postUnLockerBookStatus(mBookId, new ApiCallBackListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                queryVipStatus();
            }

            @Override
            public void onSuccess(Object object) {
                queryVipStatus();
            }
        });
    }

    /**
     * On the YX channel, a pending reward task takes priority and ends the call. Otherwise a
     * reward video is requested for the SCENE_MORE scene, and the unlock is reported only when the
     * emitted PostConfig carries a non-empty ad code. A null config or an empty code leaves the
     * book locked with no further message.
     */
    private void unLockBook() {
        if (CartoonUtils.getInstance().isYXChannel()) {
            Toast.makeText(getApplicationContext(), "请稍等...", Toast.LENGTH_SHORT).show();
            if (RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
                return;
            }
            PlayManager.getInstance()
                    .startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_MORE, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(final PostConfig postConfig) {
                            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                // The work is posted to the main looper after 1000 ms, so success,
                                // which shows a dialog, runs on the UI thread whatever thread the
                                // ad result arrived on. It is skipped if the activity is finishing
                                // by then.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            success("1".equals(postConfig.getIs_click()));
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });
        } else {
            // Other channels delegate the unlock to the dialog, whose onUnlock callback is the
            // only path to unLockBookSuccess here.
            DecAllChapterDialog decAllChapterDialog = new DecAllChapterDialog(getContext());
            decAllChapterDialog.setBookData(mBookId, mTitle, mCover);
            decAllChapterDialog.setActionListener(new DecAllChapterDialog.OnActionListener() {
                @Override
                public void onUnlock() {
                    unLockBookSuccess();
                }
            });
            decAllChapterDialog.show();
        }
    }

    /**
     * Both channels log the event, set the flag and refresh the label. Only the non-YX branch goes
     * straight on to startDeblocking; YX users must tap again and pass through the showAskDownload
     * confirmation.
     */
    private void unLockBookSuccess() {
        if (CartoonUtils.getInstance().isYXChannel()) {
            MobclickAgent.onEvent(Cartoon.getInstance().getApplicationContext(), "more_download");
            is_unLock = "1";
            checkedStatus();
        } else {
            MobclickAgent.onEvent(Cartoon.getInstance().getApplicationContext(), "more_download");
            is_unLock = "1";
            checkedStatus();
            startDeblocking();
        }
    }

    /**
     * Label rules: a locked book, or an unlocked one with an H5 link, shows the initial text. An
     * unlocked book with no H5 and no APK link shows the download text in black. An unlocked book
     * with only an APK link keeps whatever text it had.
     */
    public void checkedStatus() {
        if ("0".equals(is_unLock)) {
            mStatusText.setText(QUERY_INIT);
        } else {
            if (!TextUtils.isEmpty(h5_path)) {
                mStatusText.setText(QUERY_INIT);
            } else {
                if (TextUtils.isEmpty(apk_path)) {
                    mStatusText.setText(QUERY_DOWNLOAD);
                    mStatusText.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    @Override
    public void initViews() {
        // A book id is required; without one, the screen closes before any view is bound.
        mBookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mBookId)) {
            ToastUtils.showToast("ID为空");
            finish();
            return;
        }
        mCover = getIntent().getStringExtra("cover");
        String desp = getIntent().getStringExtra("desp");
        mTitle = getIntent().getStringExtra("title");

        // The cover keeps a 154:210 ratio from a 154dp width, and only the height is applied. At
        // density 2, the width is 308 px and the height is 308 * 210 / 154 = 420 px; multiplying
        // before dividing keeps the integer result exact.
        int coverWidth = ScreenUtils.getInstance().dpToPxInt(154);
        int coverHeight = coverWidth * 210 / 154;
        ImageView bookCover = findViewById(R.id.book_iv_cover);
        // setOutlineProvider exists only from API 21, so older devices show the cover without the
        // ProviderLayout outline built from 4dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bookCover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4f)));
        }
        bookCover.getLayoutParams().height = coverHeight;
        TextView bookTitle = findViewById(R.id.book_tv_title);
        bookTitle.setText(mTitle);
        TextView bookDesp = findViewById(R.id.book_tv_desp);
        bookDesp.setText(desp);
        ImageModel.getInstance().loadImage(bookCover, mCover);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBack(View v) {
                super.onBack(v);
                onBackPressed();
            }
        });
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the YX channel an unlocked book first asks for confirmation, while a locked
                // one starts unlocking; other channels always go straight to startDeblocking.
                if (CartoonUtils.getInstance().isYXChannel()) {
                    if ("1".equals(is_unLock)) {
                        showAskDownload();
                    } else {
                        startDeblocking();
                    }
                } else {
                    startDeblocking();
                }
            }
        });
        mStatusText = findViewById(R.id.tv_status);
        // A fresh instance has is_unLock "0", so checkedStatus keeps this initial text here.
        mStatusText.setText(QUERY_INIT);
        checkedStatus();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_more);
        // When no download info is configured, the link fields stay null.
        DownloadConfig downloadConfig = DataUtils.getInstance().getAppConfig().getDown_info();
        if (downloadConfig != null) {
            package_name = downloadConfig.getPackage_name();
            apk_path = downloadConfig.getApk_path();
            h5_path = downloadConfig.getH5_url();
            apkName = downloadConfig.getApk_name();
        }
    }

}
