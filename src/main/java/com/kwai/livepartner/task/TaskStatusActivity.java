/*
 * Shows a three-step reward task and walks the user through it: play a reward video ad, install
 * the downloaded app, then open it. Each intent sets the ad source and title and clears the
 * per-task flags. Every render goes through upodateStatus, which asks checkedStatus for a step
 * from 0 to 3, restyles the three step views and floats a pointing GIF over the next step.
 * checkedStatus bases the step on RewardTaskManager state, the flags kept here and the seconds
 * from Cartoon. A tap re-renders and then acts on that step, while resuming after an install or
 * launch only re-renders.
 */
package com.kwai.livepartner.task;

import rx.functions.Action1;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.google.RewadActivity;
import com.kwai.livepartner.admi.mob.AdLogger;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.mob.TipsUtils;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.manager.DownloadManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.Logger;
import com.kwai.livepartner.utils.ScreenUtils;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class TaskStatusActivity extends BaseActivity {
    /**
     * Read once when the class loads; a format string filled with the task title for the finish
     * button text and toasts.
     */
    public static final String FINISH = DataUtils.getInstance().getStrings().getTask_finish();

    /**
     * Seconds from Cartoon's back time that must pass before step 2 counts as step 3.
     */
    public int SMALL_SCEND = 15;

    public String mPosition;

    public String mTitleFormat = "";

    /**
     * While this is empty, checkedStatus returns 0; the ad callback fills it from PostConfig.
     */
    public String adSource;
    /**
     * Refreshed on every checkedStatus call; a non-empty value is what lets a task reach step 2 or
     * 3.
     */
    public String installAppName;
    /**
     * Set when this screen starts an APK install; together with isOpenApp it makes onResume
     * re-render.
     */
    public boolean isInstall;

    /**
     * Keeps the step-3 report to once per intent, although re-renders repeat.
     */
    public boolean isReport;
    /**
     * Set once step 3 is rendered; the back button then returns the success result.
     */
    public boolean isFinish;
    public boolean isOpenApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        adSource = intent.getStringExtra("adSource");
        mPosition = intent.getStringExtra("position");
        mTitleFormat = intent.getStringExtra("title");
        TextView tvTtile = findViewById(R.id.tv_ttile);
        // Both texts are format strings filled with the task title from the intent.
        tvTtile.setText(String.format(DataUtils.getInstance().getStrings().getTask_tips(), mTitleFormat));
        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText(String.format(DataUtils.getInstance().getStrings().getTask_step_title(), mTitleFormat));
        // Each intent starts with no report sent, not finished, no app opened and no install started.
        isReport = false;
        isFinish = false;
        isOpenApp = false;
        isInstall = false;
        AdLogger.getInstance().reportUV("8");
    }

    @Override
    public void initViews() {
        View statusbar = findViewById(R.id.status_bar);
        // Sizes the placeholder to the status bar height so the content starts below it.
        statusbar.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a finished task the screen closes with no result set.
                if (isFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    setResult(101, intent);
                    Toast.makeText(getApplicationContext(), String.format(FINISH, mTitleFormat), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        // All three step views and the bottom button share one handler; the step to act on comes
        // from checkedStatus, not from which view was tapped.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upodateStatus(true);
            }
        };
        View viewStatus1 = findViewById(R.id.status_1);
        viewStatus1.setOnClickListener(listener);
        findViewById(R.id.status_2).setOnClickListener(listener);
        findViewById(R.id.status_3).setOnClickListener(listener);
        findViewById(R.id.btn_permission).setOnClickListener(listener);
        // The first render waits for layout so movieHandel can read measured positions; the
        // listener removes itself so this runs once.
        viewStatus1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                upodateStatus(false);
            }
        });
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(DataUtils.getInstance().getStrings().getTask_title());
        TextView tv_step1 = findViewById(R.id.tv_step1);
        TextView tv_step2 = findViewById(R.id.tv_step2);
        TextView tv_step3 = findViewById(R.id.tv_step3);
        tv_step1.getPaint().setFakeBoldText(true);
        tv_step2.getPaint().setFakeBoldText(true);
        tv_step3.getPaint().setFakeBoldText(true);
        tv_step1.setText(DataUtils.getInstance().getStrings().getTask_step1());
        tv_step2.setText(DataUtils.getInstance().getStrings().getTask_step2());
        tv_step3.setText(DataUtils.getInstance().getStrings().getTask_step3());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onResume() {
        super.onResume();
        Cartoon.getInstance().getBackTimeMillis();
        // Returning from an install or launch started here re-renders without acting, so the steps
        // catch up; a screen with neither flag set is left alone.
        if (!TextUtils.isEmpty(adSource) && (isOpenApp || isInstall)) {
            upodateStatus(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hand GIF sits in the window's decor view, not in the layout, so it is removed here
        // as well as in finish.
        removeHandle();
    }

    @Override
    public void finish() {
        super.finish();
        removeHandle();
    }

    /**
     * 移除把指针
     */
    private void removeHandle() {
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        if (vg.findViewById(R.id.reward_task_status) != null) {
            vg.removeView(vg.findViewById(R.id.reward_task_status));
        }
    }

    /**
     * Renders the current step and, only when click is true, acts on it. Layout, resume and the ad
     * callback call it with false, so they refresh the screen without starting anything.
     */
    private void upodateStatus(boolean click) {
        TextView status1 = findViewById(R.id.status_1);
        TextView status2 = findViewById(R.id.status_2);
        TextView status3 = findViewById(R.id.status_3);
        TextView btn_permission = findViewById(R.id.btn_permission);
        int status = checkedStatus();
        // Shows the steps left as 3 - status, so step 1 gives 2; case 3 below replaces this text.
        btn_permission.setText(DataUtils.getInstance().formatHtml(String.format(DataUtils.getInstance().getStrings().getTask_error(), 3 - status, mTitleFormat)));
        btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status);
        // Clears the old hand before a case places a new one; step 3 shows the layout's own
        // ic_handel instead.
        removeHandle();
        // Cases 1 and 2 mark the earlier steps done and point at the next one; default covers step
        // 0, with all three still to do.
        switch (status) {
            case 1:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status2);
                break;
            case 2:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_success());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status3);
                break;
            case 3:
                isFinish = true;
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status1.setText(DataUtils.getInstance().getStrings().getTask_success());
                status2.setText(DataUtils.getInstance().getStrings().getTask_success());
                status3.setText(DataUtils.getInstance().getStrings().getTask_success());
                btn_permission.setText(String.format(FINISH, mTitleFormat));
                btn_permission.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                addHanderViewToFinish();
                break;
            default:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status2.setText(DataUtils.getInstance().getStrings().getTask_goto());
                status3.setText(DataUtils.getInstance().getStrings().getTask_goto());
                movieHandel(status1);
                break;
        }
        // Resets the task manager, reports and refreshes the reward config once; isReport stays
        // true until parseIntent clears it.
        if (3 == status && !isReport) {
            RewardTaskManager.getInstance().resetStatus();
            AdLogger.getInstance().reportUV("13");
            isReport = true;
            SubscriberManager.getInstance().getRewardConfig("1", null);
        }
        if (!click) {
            return;
        }
        // A finished task closes with result 101 and status "1", the same as the back button.
        if (isFinish || 3 == status) {
            Toast.makeText(getApplicationContext(), String.format(FINISH, mTitleFormat), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            setResult(101, intent);
            finish();
            return;
        }
        // At step 2 an installed app is launched, and isOpenApp lets onResume re-check on return;
        // if it is not installed, control falls through.
        if (2 == status) {
            if (DownloadManager.getInstance().isInstallApk(getApplicationContext(), installAppName)) {
                isOpenApp = true;
                AdLogger.getInstance().reportUV("12");
                DownloadManager.getInstance().startApp(getApplicationContext(), installAppName);
                return;
            }
        }
        // At step 1 with a downloaded APK for this source, the install starts, and isInstall makes
        // onResume re-render afterwards.
        File file = RewardTaskManager.getInstance().existApkFile(adSource);
        if (1 == status && file != null) {
            isInstall = true;
            AdLogger.getInstance().reportUV("10");
            DownloadManager.getInstance().installApk(getApplicationContext(), file);
            return;
        }
        // Every other case, including step 0, step 1 with no APK and step 2 with the app not
        // installed, clears the manager's finish and download flags and plays a reward video.
        RewardTaskManager.getInstance().setFinish(false);
        RewardTaskManager.getInstance().setDownloadApp(false);
        TipsUtils.getInstance().setTitleFormat(mTitleFormat);
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_TASK, RewadActivity.WINDOW_STYLE_TASK, null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                // A null config or an empty ad code leaves the screen unchanged; otherwise the
                // source is stored and the re-render uses click false, so it cannot start another
                // ad.
                if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                    return;
                }
                adSource = config.getAd_source();
                upodateStatus(false);
            }
        });
    }

    /**
     * Returns 0 to 3, the number of steps done. installAppName is refreshed first, so it updates
     * even when a missing ad source returns 0.
     */
    private int checkedStatus() {
        boolean finished = RewardTaskManager.getInstance().isFinish();
        installAppName = RewardTaskManager.getInstance().getAddInstallAppName();
        if (TextUtils.isEmpty(adSource)) {
            return 0;
        }
        File ksFile = RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_KS);
        File txFile = RewardTaskManager.getInstance().checkDownLoadFiles(AdConstance.AD_SOURCE_TX);
        // There are two ways to finish early. Source TT ("1") is finished with no install name. Any
        // source is finished with no install name and no downloaded KS ("5") or TX ("3") file.
        if ((AdConstance.AD_SOURCE_TT.equals(adSource) && finished && TextUtils.isEmpty(installAppName)) || (finished && ksFile == null && txFile == null && TextUtils.isEmpty(installAppName))) {
            return 3;
        }
        long time = Cartoon.getInstance().getBackTimeMillis();
        // Integer division to whole seconds: 14999 ms gives 14, still step 2, while 15000 ms gives
        // 15 and reaches SMALL_SCEND.
        int back = (int) (time / 1000);
        // For TT, step 2 needs an install name plus either the saved TT step 3 or an install
        // started here; an app opened here is enough alone. With isOpenApp set, back 10 gives 2
        // and back 15 gives 3.
        if (AdConstance.AD_SOURCE_TT.equals(adSource)) {
            if (3 == RewardTaskManager.getInstance().getTTStepStatus() && !TextUtils.isEmpty(installAppName)) {
                if (back >= SMALL_SCEND) {
                    return 3;
                }
                return 2;
            } else if (!TextUtils.isEmpty(installAppName) && isInstall) {
                // Records step 3 in the manager, which the first TT branch reads on later checks.
                RewardTaskManager.getInstance().setTTStepStatus(3);
                if (back >= SMALL_SCEND) {
                    return 3;
                }
                return 2;
            } else if (isOpenApp) {
                if (back >= SMALL_SCEND) {
                    return 3;
                }
                return 2;
            } else {
                return 1;
            }

        } else {
            // Other sources need only an install name: with one and 15 or more seconds it is 3,
            // with fewer it is 2, and without one it is 1.
            if (!TextUtils.isEmpty(installAppName)) {
                if (back >= SMALL_SCEND) {
                    return 3;
                }
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Shows the layout's hand image on the finished screen; unlike the floating GIF it is not
     * moved.
     */
    private void addHanderViewToFinish() {
        ImageView imageView = findViewById(R.id.ic_handel);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Floats a pointing GIF over the given step view. Any earlier one is removed first, so at most
     * one view with this id is attached.
     */
    private void movieHandel(View view) {
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        if (vg.findViewById(R.id.reward_task_status) != null) {
            vg.removeView(vg.findViewById(R.id.reward_task_status));
        }
        ImageView imageView = new GifImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ic_hau_ubbl_hander);
        // The width is 76dp and the height wraps the image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(76.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setId(R.id.reward_task_status);
        imageView.setLayoutParams(params);
        vg.addView(imageView);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Logger.d("BaseActivity", "x:" + location[0] + ",y:" + location[1]);
        // Places the hand 27dp right of the view's left edge and at its vertical middle; these
        // numbers mean something only once the view has been laid out.
        imageView.setX(location[0] + ScreenUtils.getInstance().dpToPxInt(27.0F));
        imageView.setY(location[1] + view.getMeasuredHeight() / 2);
    }
}
