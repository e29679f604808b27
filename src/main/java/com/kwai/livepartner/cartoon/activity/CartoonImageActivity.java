/*
 * Shows one chapter's images in a vertical list, built from a JSON chapter payload in the
 * launching intent, and handles moving on to the next chapter. parseIntent runs on create and on
 * each new intent: the list, layout manager and footer are built once, and later intents only swap
 * the data and scroll back to the top. Going forward runs through nextChapter and
 * deblockingChapter to the presenter's nextBookChapters. When the presenter reports an error code,
 * the activity may play a reward video and report it before fetching again. A successful fetch
 * arrives in showBookChapters, which relaunches this activity with the new payload.
 */
package com.kwai.livepartner.cartoon.activity;

import rx.functions.Action1;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonImageAdapter;
import com.kwai.livepartner.cartoon.contract.CartoonImageContract;
import com.kwai.livepartner.cartoon.dialog.DecChapterTips;
import com.kwai.livepartner.cartoon.dialog.SuperInvalidDialog;
import com.kwai.livepartner.cartoon.entity.Chapter;
import com.kwai.livepartner.cartoon.entity.ChapterImage;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;
import com.kwai.livepartner.cartoon.listener.OnChapterEventListener;
import com.kwai.livepartner.cartoon.presenter.CartoonImagePresenter;
import com.kwai.livepartner.cartoon.view.ChapterFooterView;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ToastUtils;

import java.util.List;

public class CartoonImageActivity extends BaseActivity<CartoonImagePresenter> implements  OnChapterEventListener,  CartoonImageContract.View {
    public ChapterFooterView mFooterView;
    /**
     * Next chapter id and title come from the intent; nextChapter treats an empty title as having
     * no further chapter.
     */
    public String mNextChapterId;
    public AppLinerLayoutManager mLayoutManager;
    public String mNextChapterTitle;

    public String mBook_id;
    public String cover,title,desp;
    public CartoonImageAdapter mChapterImageAdapter;
    /**
     * A static initializer evaluates this once when the class loads, so later changes to the
     * strings held by DataUtils are not seen here.
     */
    public static  String UN_ALL_CHAPTER = DataUtils.getInstance().getStrings().getUnlocker_all();


    /**
     * Falls back to UN_ALL_CHAPTER when no next title was passed. For example, an intent without
     * next_title gives the footer that fallback text.
     */
    private String getNextChapterTitle() {
        return TextUtils.isEmpty(mNextChapterTitle) ? UN_ALL_CHAPTER : mNextChapterTitle;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before parseIntent builds the footer, so it exists
        // before any chapter event can call into it.
        mPresenter = new CartoonImagePresenter();
        mPresenter.attachView(this);
        setContentView(R.layout.activity_cartoon_image);
        parseIntent(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntent rebuilds views only while the adapter is still null, so a new intent reuses
        // the existing list.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        String chapters = intent.getStringExtra("chapters");
        // With no payload there is nothing to show, so the activity closes at once.
        if(TextUtils.isEmpty(chapters)) {
            finish();
            return;
        }
        mNextChapterId =  intent.getStringExtra("next_id");
        mNextChapterTitle =  intent.getStringExtra("next_title");
        // Book id, cover, title and desp are overwritten only by non-empty extras, so a later
        // intent without them keeps the earlier values.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))){
            mBook_id = intent.getStringExtra("id");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))){
            cover = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desp"))){
            desp = intent.getStringExtra("desp");
        }


        List<ChapterImage> images = null;
        try {
            Gson gson = new Gson();
            // A malformed payload throws here. The catch below swallows it, images stays null, and
            // the final check then finishes the activity.
            ChapterInfo info = gson.fromJson(
                    chapters, new TypeToken<ChapterInfo>() {}.getType()
            );
            if(info  != null) {
                images  = info.getList();
            }

            // This runs only on the first intent; later intents find the adapter set and go
            // straight to setNewData.
            if(mChapterImageAdapter == null) {
                RecyclerView view = findViewById(R.id.image_recycler_view);
                mLayoutManager = new AppLinerLayoutManager(this,RecyclerView.VERTICAL,false);
                view.setLayoutManager(mLayoutManager);
                mChapterImageAdapter = new CartoonImageAdapter(null);

                mChapterImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only a clicked view tagged with a ChapterImage that has a non-empty jump
                        // URL opens a link; other clicks do nothing.
                        if (view.getTag()!=null && view.getTag() instanceof ChapterImage){
                            ChapterImage  image = (ChapterImage) view.getTag();
                            if (!TextUtils.isEmpty(image.getJump_url())){
                                HuaYanController.start(image.getJump_url());
                            }
                        }
                    }
                });

                mFooterView = new ChapterFooterView(this);
                // bindHelp receives this activity, which implements OnChapterEventListener.
                mFooterView.bindHelp(this);
                mChapterImageAdapter.addFooterView(mFooterView);
                view.setAdapter(mChapterImageAdapter);

            }
            // Replaces the whole list with the new chapter's images and scrolls to the first one,
            // so a relaunch starts at the top rather than where the previous chapter stopped.
            mChapterImageAdapter.setNewData(images);
            if (mLayoutManager!=null){
                mLayoutManager.scrollToPositionWithOffset(0,0);
            }

            // Broadcasts this key to ApplicationManager observers. CartoonJumpActivity's update
            // reacts only to the task-finish key, so it ignores this one.
            ApplicationManager.getInstance().observerUpdata(Constants.OBSERVER_PERVIEW_NEW_CHAPTER);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even after a failed parse, because the footer may still exist from an earlier
        // intent.
        if(mFooterView!=null){
            mFooterView.setNextChapterTitle(getNextChapterTitle());
        }
        // A missing or empty list closes the screen. For example, a payload whose list is [] ends
        // in finish() just as bad JSON does.
        if (images!=null && images.size()>0){
            //延时处理
            InsertManager.getInstance().showInsertFromdelayed();
        }else {
            finish();
        }

    }

    @Override
    public void lastChapter() {
        this.onBackPressed();
    }

    @Override
    public void nextChapter() {
        // A next title means another chapter exists, so it is unlocked or fetched. Without one,
        // the user is sent to ChapterMoreActivity with the book's details.
        if(!TextUtils.isEmpty(mNextChapterTitle)) {

            deblockingChapter();

        } else {

            Intent intent = new Intent(getContext(),ChapterMoreActivity.class);
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id",mBook_id);
            intent.putExtra("cover",cover);
            intent.putExtra("title",title);
            intent.putExtra("desp",desp);
            startActivity(intent);

        }
    }


    @Override
    public void showLoading(String msg) {
        showLoadingDialog("获取章节中,请稍等...");
    }

    @Override
    public void showErrorView(int code, String msg) {
        closeLoadingDialog();
        ToastUtils.showToast(msg);
    }


    @Override
    public void showErrorView(int code, String msg, String book_id, String next_chapter_id) {
        // A pending loading dialog is dismissed before the finishing check, so it closes even when
        // the screen is already going away.
        closeLoadingDialog();

        if(isFinishing()) {
            return;
        }

        // For code 4000, a pending reward task is shown first and ends the handling; only when
        // there is none does a reward video play for the chapter scene.
        if(4000 == code) {
            if(RewardTaskManager.getInstance().hasRewardTask()){
                RewardTaskManager.getInstance().tryShowTask();
                return;

            }


            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CHAPTER,null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig result) {
                    // Only a result with a non-empty ad code counts as watched, and an is_click of
                    // "1" becomes isClick=true for the report.
                    if (result!=null && !TextUtils.isEmpty(result.getAd_code())){
                        postPlayEvent(book_id, next_chapter_id,"1".equals(result.getIs_click()));
                    }
                }
            });

        } else if (code == 0) {
            showCartoonSuperDialog(false);

        } else if(4100 == code) {

            // For code 4100, the dialog's unlock action runs debolckingVip.
            SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    debolckingVip();
                }
            });
            dialog.show();
        } else {
            ToastUtils.showToast(msg);
        }

    }

    /**
     * Waits 1200 ms before reporting the watched video. On success it asks the presenter for the
     * chapter, whose result returns through showBookChapters.
     */
    private void postPlayEvent(final String book_id, final String next_chapter_id,final boolean isClick) {
        ToastUtils.showToast("请稍等...");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run( ) {
                showLoadingDialog("查询中,请稍后...");

                SubscriberManager.getInstance().postCartoonChapterRewardVideo(book_id,next_chapter_id, AdConstance.SCENE_CHAPTER,isClick?"1":"0",new ApiCallBackListener( ) {
                    @Override
                    public void onFailure(int code, String msg) {
                        closeLoadingDialog();
                        if(4100 == code) {

                            SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
                            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
                            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                @Override
                                public void onDebolcking() {
                                    debolckingVip();
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtils.showToast( msg);
                        }
                    }
                    @Override
                    public void onSuccess(Object data) {
                        closeLoadingDialog();
                        // The delayed callback can arrive after the screen started closing, so the
                        // fetch is skipped when finishing.
                        if (!isFinishing() && mPresenter!=null){
                            mPresenter.nextBookChapters(book_id,next_chapter_id);
                        }

                    }

                });

            }
        },1200);


    }

    /**
     * Uses the same reward-task-first rule as code 4000, but for the VIP scene. The report carries
     * no book or chapter and only toasts the outcome.
     */
    private void debolckingVip() {

        if(RewardTaskManager.getInstance().hasRewardTask()){
            RewardTaskManager.getInstance().tryShowTask();
            return;
        }
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP,null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig result) {
                if (result!=null && !TextUtils.isEmpty(result.getAd_code())){
                    // is_click is passed on as received here, whereas postPlayEvent maps it to "1"
                    // or "0".
                    SubscriberManager.getInstance().postCartoonChapterRewardVideo(null, null, AdConstance.SCENE_VIP,result.getIs_click(),new ApiCallBackListener( ) {
                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(getContext(), "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }
        });



    }
    /**
     * Opens this same activity with the fetched chapter, handing on the book's cover, title and
     * desp.
     */
    @Override
    public void showBookChapters(ChapterInfo result) {
        // The result is serialised with Gson so that parseIntent can read it back the same way,
        // whether in a new instance or through onNewIntent.
        closeLoadingDialog();
        Gson gson= new Gson();
        String text = gson.toJson(result);

        Intent intent= new Intent(this,CartoonImageActivity.class);
        intent.putExtra("chapters",text);
        intent.putExtra("id",mBook_id);
        intent.putExtra("next_title",result.getNext_chapter_title());
        intent.putExtra("next_id",result.getNext_chapter_id());
        intent.putExtra("cover",cover);
        intent.putExtra("title",title);
        intent.putExtra("desp",desp);
        startActivity(intent);
    }




    private void deblockingChapter() {

        // A chapter whose free flag is "1" is fetched directly, with no prompt.
        Chapter chapter = CartoonUtils.getInstance().findChapterById(mNextChapterId);
        if(chapter != null && "1".equals(chapter.getFree())) {
            // Each fetch path checks isRequst first, so no new request starts while it returns
            // true.
            if(mPresenter != null && !mPresenter.isRequst()) {
                mPresenter.nextBookChapters(mBook_id,mNextChapterId);
            }

            return;
        }


        boolean showGuide = SubscriberManager.getInstance().isShowGuide();
        // The tips dialog appears only when is_youxun is "2" and the guide flag is set; otherwise
        // the fetch starts at once.
        if("2".equals(DataUtils.getInstance().getAppConfig().getIs_youxun())&& showGuide) {

            DecChapterTips tips = new DecChapterTips(getContext());
            tips.setDebolckingListener(new DecChapterTips.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    if(mPresenter != null && !mPresenter.isRequst()) {
                        mPresenter.nextBookChapters(mBook_id,mNextChapterId);
                    }
                }
            });
            tips.show();
        } else {
            if(mPresenter != null && !mPresenter.isRequst()) {
                mPresenter.nextBookChapters(mBook_id,mNextChapterId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the delayed VIP run while the screen is visible; onPause calls onReset on the
        // same manager, pairing the two.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
    }

    @Override
    public void onPause() {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
    }


}
