/*
 * Shows a dimmed full-screen reward-task dialog, filling the title, tips, two mode buttons, four
 * sub-tab labels and a cover image from the task held by RewardTaskManager. Once layout is done,
 * it overlays an animated pointer on the right button. Pressing either button records that mode's
 * name in TipsUtils, clears the manager's finished flag and asks PlayManager for a reward video.
 * When a config with an ad code comes back, TaskStatusActivity is started for request 100, and a
 * result of 101 closes this screen. Back is ignored, so the screen closes only through that result
 * or the close button, whose visibility the task manager decides; finishing notifies observers and
 * removes the pointer overlay.
 */
package com.kwai.livepartner.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.google.RewadActivity;
import com.kwai.livepartner.admi.mob.AdLogger;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.mob.TipsUtils;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.task.data.RewardTask;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;
import rx.functions.Action1;

/**
 * 发起任务Activity
 */
public class TaskActivity extends BaseActivity {

    /**
     * Position from the launching intent, kept as a string and forwarded to TaskStatusActivity;
     * refreshed by onNewIntent.
     */
    public String mPosition;

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//使用这种方式达到裁剪效果
            findViewById(R.id.root_view).setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(6)));
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is resolved from the clicked view's id when the click happens, which
                // lets both buttons share this one listener.
                final String title = getTitleFormat(view.getId());
                TipsUtils.getInstance().setTitleFormat(title);
                RewardTaskManager.getInstance().setFinish(false);
                PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_TASK, RewadActivity.WINDOW_STYLE_TASK,null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // A null config, or one without an ad code, starts nothing and leaves the
                        // dialog open for another try.
                        if(postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            Intent intent = new Intent(TaskActivity.this, TaskStatusActivity.class);
                            intent.putExtra("adSource", postConfig.getAd_source());
                            intent.putExtra("position", mPosition);
                            intent.putExtra("title",title);
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        };
        TextView btnLeft = findViewById(R.id.btn_perview1);
        final TextView btnRight = findViewById(R.id.btn_perview2);
        btnLeft.setOnClickListener(onClickListener);
        btnRight.setOnClickListener(onClickListener);
        RewardTask rewardTask = RewardTaskManager.getInstance().getRewardTask();
        if (rewardTask != null){
            ((TextView) findViewById(R.id.tv_title)).setText(rewardTask.getTitle());
            ((TextView) findViewById(R.id.tv_message)).setText(DataUtils.getInstance().formatHtml(rewardTask.getTips()));
            btnLeft.setText(String.format("%s模式",rewardTask.getSubmit_left()));
            btnRight.setText(String.format("%s模式",rewardTask.getSubmit_right()));
            String[] subTabs = getSubTabs(rewardTask.getSub_tab());
            // Fewer than four comma-separated entries leave the layout's default labels in place;
            // entries past the fourth are ignored.
            if (subTabs != null && subTabs.length >= 4){
                ((TextView) findViewById(R.id.tv_sub_tab1)).setText(subTabs[0]);
                ((TextView) findViewById(R.id.tv_sub_tab2)).setText(subTabs[1]);
                ((TextView) findViewById(R.id.tv_sub_tab3)).setText(subTabs[2]);
                ((TextView) findViewById(R.id.tv_sub_tab4)).setText(subTabs[3]);
            }
            if (!TextUtils.isEmpty(rewardTask.getCover())){
                ImageView imgCover = findViewById(R.id.ic_cover);
                try {
                    Map<String,String> param = CartoonUtils.getInstance().parseParamsByUrl(rewardTask.getCover());
                    if (param != null && param.get("w") != null && param.get("h") != null){
                        // The cover URL carries w and h query values, and the height keeps that
                        // aspect ratio across the screen width less 52dp. With a 308dp span
                        // converting to, say, 924px and w=600, h=400, the height is 924*400/600 =
                        // 616px. Multiplying before dividing keeps integer precision.
                        int height = ScreenUtils.getInstance().dpToPxInt(ScreenUtils.getInstance().getScreenWidthDP() - 52) *  DataUtils.getInstance().parseInt(param.get("h")) / DataUtils.getInstance().parseInt(param.get("w"));
                        imgCover.getLayoutParams().height = height;
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }finally {
                    ImageModel.getInstance().loadImage(imgCover, rewardTask.getCover());
                }
            }
        }
        // Position and measured width are only valid after layout, so the overlay is placed on the
        // first global layout pass; the listener removes itself so this runs once.
        btnRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = findViewById(R.id.btn_perview2);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                movieHandel(view);
            }
        });
    }

    /**
     * Returns null for a null or empty string, so the caller must null-check; otherwise returns
     * the comma-split pieces.
     */
    private String[] getSubTabs(final String subTab){
        try {
            if (!TextUtils.isEmpty(subTab)){
                return  subTab.split(",");
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    //根据点击的按钮返回对应的模式名称
    private String getTitleFormat(int id){
        RewardTask rewardTask = RewardTaskManager.getInstance().getRewardTask();
        if (rewardTask != null) {
            // Any id other than the left button maps to the right mode; with no task loaded, the
            // title is 未知.
            return id == R.id.btn_perview1 ? rewardTask.getSubmit_left() :
                    rewardTask.getSubmit_right();
        }
        return "未知";
    }

    private void movieHandel(View view){
        ViewGroup viewGroup  = (ViewGroup) getWindow().getDecorView();
        // Removing a previous overlay first keeps at most one pointer in the decor view if this
        // runs again.
        if (viewGroup.findViewById(R.id.reward_task) != null){
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }
        GifImageView imageView = new GifImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ic_hau_ubbl_hander);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getInstance().dpToPxInt(49), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setId(R.id.reward_task);
        imageView.setLayoutParams(layoutParams);
        viewGroup.addView(imageView);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Horizontally, the overlay's left edge sits 12dp left of the button's center: for a
        // button at x=100px that is 200px wide, x = 100 + 100 - dpToPxInt(12). Vertically, it
        // starts 31dp below the button's top.
        imageView.setX(location[0] + view.getMeasuredWidth() / 2 - ScreenUtils.getInstance().dpToPxInt(12));
        imageView.setY(location[1] + ScreenUtils.getInstance().dpToPxInt(31));
    }

    private void parseIntent(Intent intent){
        // A missing extra becomes 0, so mPosition then holds whatever parseString gives for 0.
        int position = intent.getIntExtra("position", 0);
        mPosition = DataUtils.getInstance().parseString(position);
        AdLogger.getInstance().reportUV("7");
        View view = findViewById(R.id.btn_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The value from getTaskClose is used directly as a View visibility constant, so the
        // manager decides whether the close button shows.
        view.setVisibility(RewardTaskManager.getInstance().getTaskClose());
    }

    /**
     * Left empty so the back key cannot dismiss the task dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setShowWindowAd(false);
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(false); // 点击空白不关闭
        setContentView(R.layout.activity_reward_task);
        parseIntent(getIntent());
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        attributes.dimAmount = 0.9f;
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance that receives a new intent re-reads the position, reports the UV event
        // again and rebinds the close button.
        parseIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Observers are told on every finish, whether it comes from the close button or from
        // result 101.
        ApplicationManager.getInstance().observerUpdata(Constants.OBSERVER_TASK_FINISH);
        removeHandle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 for request 100 closes this screen; any other result keeps it open.
        if (100 == requestCode && 101 == resultCode){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is also removed here for a destroy that did not pass through finish;
        // removeHandle checks for the view first, so running it after finish as well does nothing
        // extra.
        removeHandle();
    }

    private void removeHandle(){
        ViewGroup viewGroup  = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.reward_task) != null){
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }
    }

}
