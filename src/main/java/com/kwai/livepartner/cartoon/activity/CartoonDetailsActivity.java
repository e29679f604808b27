/*
 * Shows one cartoon book's detail screen. It reads a book id from the launching intent, asks
 * DetailsPresenter for the details, and when showDetails returns it fills the header, category
 * tags, a horizontal chapter list, comments, an ad view and recommendations. Tapping a chapter
 * goes through deblockingChapterCartoons to the presenter's getChapters, and showChapters then
 * opens CartoonImageActivity with the chapter serialized by Gson. Some error codes instead play a
 * reward video, post the result and retry the same chapter. The activity observes
 * ApplicationManager from onCreate until onDestroy and shares the current chapter list through
 * CartoonUtils.
 */
package com.kwai.livepartner.cartoon.activity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import rx.functions.Action1;
import android.Logger;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.InsertManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonChaptersAdapter;
import com.kwai.livepartner.cartoon.adapter.CartoonChatsAdapter;
import com.kwai.livepartner.cartoon.contract.DetailsContract;
import com.kwai.livepartner.cartoon.dialog.ChaptersDialog;
import com.kwai.livepartner.cartoon.dialog.DecChapterTips;
import com.kwai.livepartner.cartoon.dialog.SuperInvalidDialog;
import com.kwai.livepartner.cartoon.entity.CartoonDetails;
import com.kwai.livepartner.cartoon.entity.Category;
import com.kwai.livepartner.cartoon.entity.Chapter;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;
import com.kwai.livepartner.cartoon.entity.Chat;
import com.kwai.livepartner.cartoon.entity.DeblockingStatus;
import com.kwai.livepartner.cartoon.presenter.DetailsPresenter;
import com.kwai.livepartner.cartoon.view.RecommendCartoons;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.model.ObservableSubject;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.utils.ToastUtils;
import com.kwai.livepartner.views.CartoonTextView;
import com.kwai.livepartner.views.StatusDataView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CartoonDetailsActivity extends BaseActivity<DetailsPresenter> implements DetailsContract.View, Observer {
    public StatusDataView mStatusDataView;
    /**
     * Last details delivered by showDetails. It is null until the first load, which is why the
     * dialog and intent builders check it before reading the cover, title or intro.
     */
    public CartoonDetails mDetail;
    /**
     * Book id from the intent's "id" extra. parseIntent finishes the activity when it is empty, so
     * every later request is sent with a non-empty id.
     */
    public String mCartoonId;
    public CartoonChaptersAdapter mChaptersAdapter;
    public CartoonChatsAdapter mChatAdapter;
    /**
     * Follow state as a string: only "1" shows the followed icon. It is seeded from the details
     * and flipped locally by followSuccess.
     */
    public String is_follect = "0";
    /**
     * Like state as a string: only "1" shows the liked icon. It is seeded from the details and
     * flipped locally by likeSuccess.
     */
    public String is_user_up = "0";
    public RecommendCartoons mRecommendCartoons;
    /**
     * Measured height of tool_layout, read once after the first layout. The scroll listener fades
     * the title bar over this distance, and the value stays 0 until that layout pass.
     */
    public int mMeasuredHeight;
    /**
     * Ad view, assigned at most once in addStreamToLayout. Once it is non-null, later details
     * reloads skip configuring and loading it again.
     */
    public ExpressAdView mRewardView;
    public View mLlTitle;
    /**
     * Status bar height plus 49dp, applied to the view_margin spacer.
     */
    public int mToolBarHeight;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        // Sizes the status bar spacer to the real status bar height so the content below it starts
        // under the system bar.
        findViewById(R.id.statusbar_view).getLayoutParams().height = statusBarHeight;

        // For example, a 72px status bar plus 49dp at density 3 (147px) gives a toolbar height of
        // 219px.
        mToolBarHeight = statusBarHeight + ScreenUtils.getInstance().dpToPxInt(49f);
        findViewById(R.id.view_margin).getLayoutParams().height = mToolBarHeight;

        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title://关闭
                        onBackPressed();
                        break;
                    case R.id.btn_follow://关注
                        // Taps are dropped while mPresenter.isRequst() returns true, so a second
                        // collect request is not sent on top of a pending one.
                        if (null != mPresenter && !mPresenter.isRequst()) {
                            mPresenter.collect(mCartoonId);
                        }
                        break;
                    case R.id.btn_like://点赞
                        if (null != mPresenter && !mPresenter.isRequst()) {
                            mPresenter.like(mCartoonId);
                        }
                        break;
                    case R.id.tv_last_chapter://最新章节
                        // The tag holds the record id that setCartoonDetails sets. When the
                        // details had no record id there is no tag and the tap does nothing. The
                        // position is looked up in the adapter data so that showChapters can find
                        // the following chapter.
                        if (v.getTag() != null) {
                            String chapterId = (String) v.getTag();
                            if (null != mPresenter) {
                                mPresenter.getChapters(mCartoonId, chapterId, CartoonUtils.getInstance().findPositionByChapter(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, chapterId));
                            }
                        }
                        break;
                    case R.id.btn_more_commend:
                        //更多推荐
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().tryShowTask();
                            return;
                        }
                        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null)
                                .subscribe(new Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig postConfig) {
                                    }
                                });
                        break;
                    case R.id.btn_chapter://章节列表
                        // The dialog can only open after the first showDetails has created the
                        // chapter adapter. It receives the adapter's data and its current chapter.
                        if (null != mChaptersAdapter) {
                            ChaptersDialog dialog = new ChaptersDialog(getContext());
                            dialog.setCover(null != mDetail ? mDetail.getCover() : null);
                            dialog.setChapters(mChaptersAdapter.getData(), mChaptersAdapter.getCurrentChapter());
                            dialog.setSelectedListener(new ChaptersDialog.OnChapterSelectedListener() {
                                @Override
                                public void onSelected(Chapter chapter, int position) {
                                    // A choice in the dialog also becomes the highlighted chapter
                                    // in the horizontal list, and then goes through the same
                                    // unlock path as a list tap.
                                    mChaptersAdapter.setCurrentChapter(chapter.getId());
                                    mChaptersAdapter.notifyDataSetChanged();
                                    deblockingChapterCartoons(chapter, position);
                                }

                                @Override
                                public void onMoreChapters() {

                                    MobclickAgent.onEvent(Cartoon.getInstance().getApplicationContext(), "more_chapter");

                                    showLoadingDialog("请稍等...");
                                    // The unlock status is checked before ChapterMoreActivity
                                    // opens. A non-DeblockingStatus result, or a numCode of "1",
                                    // ends without navigating. The loading dialog closes first, so
                                    // it also closes when the activity is already finishing.
                                    SubscriberManager.getInstance().queryUnLockerBookStatus(mCartoonId, new ApiCallBackListener() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            closeLoadingDialog();
                                            if (isFinishing()) {
                                                return;
                                            }
                                            if (null == result || !(result instanceof DeblockingStatus)) {
                                                return;
                                            }

                                            if ("1".equals(((DeblockingStatus) result).getNumCode())) {
                                                return;
                                            }

                                            if (null != mDetail) {
                                                Intent intent = new Intent(getContext(), ChapterMoreActivity.class);
                                                intent.putExtra("cover", mDetail.getCover());
                                                intent.putExtra("title", mDetail.getTitle());
                                                intent.putExtra("desp", mDetail.getIntro());
                                                intent.putExtra("id", mCartoonId);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errorno, String errormsg) {
                                            closeLoadingDialog();
                                            ToastUtils.showToast(errormsg);
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                        break;
                }
            }
        };
        findViewById(R.id.ll_title).setOnClickListener(clicker);
        findViewById(R.id.btn_follow).setOnClickListener(clicker);
        findViewById(R.id.tv_last_chapter).setOnClickListener(clicker);
        findViewById(R.id.btn_like).setOnClickListener(clicker);
        findViewById(R.id.btn_more_commend).setOnClickListener(clicker);

        ((TextView)findViewById(R.id.tv_follow)).setText(DataUtils.getInstance().getStrings().getFollow());
        ((TextView)findViewById(R.id.tv_chapter_title)).setText(DataUtils.getInstance().getStrings().getDetails_chapter());
        ((TextView)findViewById(R.id.tv_more)).setText(DataUtils.getInstance().getStrings().getDetails_commend());

        TextView btn = findViewById(R.id.btn_chapter);
        btn.setText(DataUtils.getInstance().getStrings().getDetails_chapter_list());
        btn.setOnClickListener(clicker);

        // Reads the height once after the first layout, then removes itself so that later layout
        // passes do not overwrite mMeasuredHeight.
        findViewById(R.id.tool_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMeasuredHeight = findViewById(R.id.tool_layout).getMeasuredHeight();
                findViewById(R.id.tool_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mLlTitle = findViewById(R.id.ll_title);
        // The bar starts as an accent-colored background at alpha 0, so it is invisible. mutate()
        // keeps the alpha change from reaching other drawables that share the same color state.
        mLlTitle.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        mLlTitle.getBackground().mutate().setAlpha(0);

        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener needs API 23. On older versions the bar never fades in
        // and stays transparent.
        if(Build.VERSION.SDK_INT>=23){
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // fade the title bar in while scrolling past the tool layout
                    if (mLlTitle != null && mLlTitle.getBackground()!=null) {
                        // The scroll is clamped to mMeasuredHeight. For example, with a height of
                        // 400, scrollY 100 gives 63 and scrollY 600 gives 255. Before the height
                        // is measured, y is 0, 0/0f is NaN, and the int cast makes it 0.
                        int y = scrollY > mMeasuredHeight?mMeasuredHeight:scrollY;
                        float alpha = y / (float) mMeasuredHeight * 255;
                        mLlTitle.getBackground().mutate().setAlpha((int) alpha);
                    }
                }
            });
        }

    }

    private void addStreamToLayout() {
        // Configures the ad only once, and only when both the ad source and the insert code are
        // non-empty. The width is the screen width in dp minus 10.
        if (mRewardView == null && !TextUtils.isEmpty(AdConstance.AD_SOURCE_TT) && !TextUtils.isEmpty(AdConstance.AD_CODE_INSERT3)) {
            mRewardView = findViewById(R.id.ad_view);
            mRewardView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 10f);
            mRewardView.setAdSource(AdConstance.AD_SOURCE_TT);
            mRewardView.setAdPost(AdConstance.AD_CODE_INSERT3);
            mRewardView.setAdType(AdConstance.AD_TYPE_INSERT);
            // On the isYXChannel branch the ad loads only when isYXad() is true. On every other
            // channel it always loads.
            if (CartoonUtils.getInstance().isYXChannel()) {
                if (CartoonUtils.getInstance().isYXad()) {
                    mRewardView.loadAd();
                }
            } else {
                mRewardView.loadAd();
            }
        }
    }

    /**
     * Runs when the expired-dialog button is pressed. A pending reward task is shown instead, if
     * there is one. Otherwise a reward video plays in the VIP scene, and only a config with a
     * non-empty ad code is posted, with null book and chapter ids. The outcome is shown as a
     * toast, with the error code and message on failure.
     */
    private void decSuperAuthority() {
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().tryShowTask();
            return;
        }
        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_VIP, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        if (null != postConfig && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            SubscriberManager.getInstance().postCartoonChapterRewardVideo(null, null, AdConstance.SCENE_VIP, postConfig.getIs_click(), new ApiCallBackListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int errorno, String errormsg) {

                                    Toast.makeText(getContext(), "失败！code:" + errorno + ",msg:" + errormsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Every path ends in getChapters with the same book id, chapter id and position. The only
     * difference is whether a DecChapterTips confirmation comes first. A null chapter, or no
     * presenter, returns with nothing done.
     */
    private void deblockingChapterCartoons(final Chapter chapter, final int position) {
        if (chapter == null || null == mPresenter) {
            return;
        }

        // A free value of "1" requests the chapter directly.
        if ("1".equals(chapter.getFree())) {
            //免费，无需激励视频
            mPresenter.getChapters(mCartoonId, chapter.getId(), position);
        } else {

            boolean showGuide = SubscriberManager.getInstance().isShowGuide();

            // The confirmation dialog appears only when the app config's is_youxun is "2" and
            // isShowGuide() is true. In every other case a paid chapter is requested straight
            // away.
            if ("2".equals(DataUtils.getInstance().getAppConfig().getIs_youxun()) && showGuide) {
                DecChapterTips dialog = new DecChapterTips(getContext());
                dialog.setDebolckingListener(new DecChapterTips.OnDebolckingListener() {
                    @Override
                    public void onDebolcking() {
                        //获取章节
                        if (chapter == null || null == mPresenter) {
                            return;
                        }
                        mPresenter.getChapters(mCartoonId, chapter.getId(), position);
                    }
                });
                dialog.show();
            } else {

                mPresenter.getChapters(mCartoonId, chapter.getId(), position);
            }
        }
    }

    /**
     * An existing instance that receives a new intent reloads for the new book id through the same
     * path as onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    /**
     * Each call creates a fresh DetailsPresenter, attaches this view and asks for details. The
     * refresh listener on the status view repeats that request for the current mCartoonId.
     */
    private void parseIntent(Intent intent) {
        mCartoonId = intent.getStringExtra("id");

        if (TextUtils.isEmpty(mCartoonId)) {
            ToastUtils.showToast("缺少必要参数");
            finish();
            return;
        }
        // The view is looked up only after the id check, so an intent without an id finishes the
        // activity before any loading view is touched.
        mStatusDataView = findViewById(R.id.loading_view);
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != mPresenter) {
                    mPresenter.getDetails(mCartoonId);
                }
            }
        });

        mPresenter = new DetailsPresenter();
        mPresenter.attachView(this);
        mPresenter.getDetails(mCartoonId);

    }

    @Override
    public void showDetails(CartoonDetails data) {

        if (isFinishing()) {
            return;
        }

        mDetail = data;
        // The follow and like strings are set before setCartoonDetails, because that method picks
        // the icons from these fields.
        is_follect = mDetail.getFollow();
        is_user_up = mDetail.getUser_up();

        if (null != mStatusDataView) {
            mStatusDataView.reset();
            mStatusDataView.setVisibility(View.GONE);
        }
        // setCartoonDetails runs before setChapters. When the new details carry no chapters, its
        // last-chapter text falls back to the adapter data from the previous load.
        setCartoonDetails(mDetail);
        setCategorys(mDetail.getCategory());
        setChapters(mDetail.getRecord_id(),mDetail.getChapters());
        // Publishes this book's chapter list through the CartoonUtils singleton. onDestroy clears
        // it again.
        CartoonUtils.getInstance().setCurrentBookChapters(mDetail.getChapters());
        setChats(mDetail.getComment());
        addStreamToLayout();

        // The insert ad is shown on entry only when the scene flag book_details_enter is "1".
        if ("1".equals(DataUtils.getInstance().getInsert_ad_scene().getBook_details_enter())) {
            Logger.getInstance().e("BaseActivity", "onDismiss");
            InsertManager.getInstance().showInsertFromdelayed();
        }

        if (null == mRecommendCartoons) {
            mRecommendCartoons = findViewById(R.id.recommend);
        }
        // Recommendations load only while the view has no data, so details reloads do not fetch
        // them again.
        if (!mRecommendCartoons.hasData()) {
            mRecommendCartoons.reLoad("2");
        }
    }

    @Override
    public void showChapters(ChapterInfo chapterInfo, String chapterId, int chapterPosition) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        // The next chapter id is resolved from the adapter data at the requested position. With no
        // adapter, null is passed as the list.
        String nextChapterId = CartoonUtils.getInstance().findNextChapterIdByPosition(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, chapterPosition);
        // The whole ChapterInfo travels as a Gson JSON string in the "chapters" extra. The book's
        // cover, title and intro are added only when details have loaded.
        String chaptersJson = new Gson().toJson(chapterInfo);
        Intent intent = new Intent(getContext(), CartoonImageActivity.class);
        intent.putExtra("chapters", chaptersJson);
        intent.putExtra("id", mCartoonId);
        intent.putExtra("next_title", chapterInfo.getNext_chapter_title());
        intent.putExtra("next_id", nextChapterId);

        if(null != mDetail){
            intent.putExtra("cover", mDetail.getCover());
            intent.putExtra("title", mDetail.getTitle());
            intent.putExtra("desp", mDetail.getIntro());
        }

        // FLAG_ACTIVITY_NEW_TASK is set on the reader intent before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void showErrorView(int errorCode, String errorMsg, final String bookId, final String chapterId) {

        if (isFinishing()) {
            return;
        }

        closeLoadingDialog();

        if (isFinishing()) {
            return;
        }

        // A pending reward task is shown instead of a video. Otherwise the chapter-scene video
        // plays, and postPlayEvent runs only when the config has a non-empty ad code. is_click "1"
        // becomes true.
        if (4000 == errorCode) {
            if (RewardTaskManager.getInstance().hasRewardTask()) {
                RewardTaskManager.getInstance().tryShowTask();
                return;
            }
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CHAPTER, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            if (null != postConfig && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                boolean isClick = "1".equals(postConfig.getIs_click());
                                postPlayEvent(bookId, chapterId, isClick);
                            }
                        }
                    });
        } else if (errorCode == 0) {
            showCartoonSuperDialog(false);
        } else if (4100 == errorCode) {
            //超级会员已过期，请续费
            SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
            // The dialog text comes from the configured vip_invalid string. Its button runs
            // decSuperAuthority.
            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                @Override
                public void onDebolcking() {
                    decSuperAuthority();
                }
            });
            dialog.show();
        } else {

            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * A toast appears first. After a 1200 ms delay on the activity handler, the loading dialog
     * shows and the reward is posted for this book and chapter. Success asks for the same chapter
     * again, with its position looked up in the adapter. Error 4100 shows the expired dialog, and
     * any other error shows a toast.
     */
    private void postPlayEvent(final String bookId, final String chapterId, final boolean isClick) {
        ToastUtils.showToast("请稍等...");
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("查询中,请稍后...");
                SubscriberManager.getInstance().postCartoonChapterRewardVideo(bookId, chapterId, AdConstance.SCENE_CHAPTER, isClick ? "1" : "0", new ApiCallBackListener() {
                    @Override
                    public void onSuccess(Object result) {

                        closeLoadingDialog();

                        if (isFinishing()) {
                            return;
                        }

                        if (null != mPresenter) {
                            // The retry uses the bookId passed in, not mCartoonId. With no
                            // adapter, findPositionByChapter receives null as the list.
                            mPresenter.getChapters(bookId, chapterId, CartoonUtils.getInstance().findPositionByChapter(mChaptersAdapter != null ? mChaptersAdapter.getData() : null, chapterId));
                        }
                    }

                    @Override
                    public void onFailure(int errorno, String errormsg) {
                        closeLoadingDialog();

                        if (4100 == errorno) {
                            //超级会员已过期，请续费
                            SuperInvalidDialog dialog = new SuperInvalidDialog(getContext());
                            dialog.setTips(DataUtils.getInstance().getStrings().getVip_invalid());
                            dialog.setDebolckingListener(new SuperInvalidDialog.OnDebolckingListener() {
                                @Override
                                public void onDebolcking() {
                                    decSuperAuthority();
                                }
                            });
                            dialog.show();
                            return;
                        }
                        ToastUtils.showToast(errormsg);
                    }
                });
            }
        }, 1200);
    }

    /**
     * The RecyclerView and adapter are built once. Every call then resets the highlighted chapter
     * to the record id and replaces the data, so reloads reuse the same adapter.
     */
    private void setChapters(String record_id,List<Chapter> datas) {
        if (null == mChaptersAdapter) {
            RecyclerView recyclerView = findViewById(R.id.chapter_recycler);
            recyclerView.setLayoutManager(new AppLinerLayoutManager(this, RecyclerView.HORIZONTAL,false));
            mChaptersAdapter = new CartoonChaptersAdapter(null, record_id);
            mChaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only a view whose tag is a Chapter triggers the unlock path. Any other tag,
                    // or none, is ignored.
                    if (view.getTag() != null && view.getTag() instanceof Chapter) {
                        Chapter chapter = (Chapter) view.getTag();
                        deblockingChapterCartoons(chapter, position);
                    }
                }
            });
            // Nested scrolling is turned off so that the vertical scrolling is left to the
            // surrounding NestedScrollView.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mChaptersAdapter);
        }

        mChaptersAdapter.setCurrentChapter(record_id);
        mChaptersAdapter.setNewData(datas);
    }

    /**
     * Built once like the chapter list, with a vertical layout. Each call replaces the comments
     * with the given list.
     */
    private void setChats(List<Chat> datas) {
        if (null == mChatAdapter) {
            RecyclerView recyclerView = findViewById(R.id.chat_recycler);
            recyclerView.setLayoutManager(new AppLinerLayoutManager(this, RecyclerView.VERTICAL, false));
            mChatAdapter = new CartoonChatsAdapter(null);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mChatAdapter);
        }
        mChatAdapter.setNewData(datas);
    }


    /**
     * The follow and like icons come from the string fields, not from data, so callers must set
     * those fields first. The like and view counts pass through formatWan and are placed into the
     * configured text templates.
     */
    private void setCartoonDetails(CartoonDetails data) {
        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(is_follect) ? R.drawable.ic_gbbma_sudk_follow : R.drawable.ic_prct_follow_mpxvt_false);
        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(is_user_up) ? R.drawable.ic_hfi_rnnybx_like : R.drawable.ic_pnuo_like_uajqmx_false);
        ((TextView) findViewById(R.id.tv_desc)).setText(data.getIntro());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_like)).setText(String.format(DataUtils.getInstance().getStrings().getDetails_like(), DataUtils.getInstance().formatWan(data.getUp_num(), true)));
        ((TextView) findViewById(R.id.tv_view)).setText(String.format(DataUtils.getInstance().getStrings().getDetails_look(), DataUtils.getInstance().formatWan(data.getView_num(), true)));
        TextView tv_last_chapter = findViewById(R.id.tv_last_chapter);
        // The record id becomes the tag that the last-chapter click handler reads. An empty record
        // id leaves any earlier tag in place.
        if (!TextUtils.isEmpty(data.getRecord_id())) {
            tv_last_chapter.setTag(data.getRecord_id());
        }
        // The last-chapter name is taken from the fresh chapter list. When that list is empty it
        // comes from the adapter's existing data, and with no adapter the text stays unchanged.
        if (data.getChapters() != null && data.getChapters().size() > 0) {
            String lastChapterName = CartoonUtils.getInstance().getLastChapter(data.getChapters(), data.getRecord_id());
            tv_last_chapter.setText(DataUtils.getInstance().formatHtml(lastChapterName));
        } else {
            if (null != mChaptersAdapter) {
                String lastChapterName = CartoonUtils.getInstance().getLastChapter(mChaptersAdapter.getData(), data.getRecord_id());
                tv_last_chapter.setText(DataUtils.getInstance().formatHtml(lastChapterName));
            }
        }


        ImageView cover = findViewById(R.id.ic_cover);
        // Outline providers exist from API 21. Below that, the cover is drawn without the 5dp
        // outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5.f)));
        }
        ImageModel.getInstance().loadImage(cover, data.getCover());


        // The top background loads the same cover URL through Glide: cached on disk,
        // center-cropped, not animated, with a 45px corner transform and the default cover as
        // placeholder and on error. Any exception while building the request is caught and
        // printed.
        final ImageView topbg = findViewById(R.id.top_bg);
        try {
            BaseRequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover);
            options.transform(new RoundedCorners(45));
            Glide.with(topbg.getContext())
                    .load(data.getCover())
                    .apply(options)
                    .into(topbg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setCategorys(List<Category> datas) {
        // The box is emptied first so that a reload does not duplicate the tags.
        ViewGroup box = (FlexboxLayout) findViewById(R.id.categorys);
        box.removeAllViews();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Category data = datas.get(i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                CartoonTextView btn = new CartoonTextView(getContext());
                // Each category becomes a pill with a transparent fill, a 20dp radius and a 1dp
                // stroke. The stroke and text use the category color, or #4A90E2 when it is empty.
                // A non-empty color must be a format Color.parseColor accepts, or it throws.
                btn.setBackGroundColor(Color.parseColor("#00000000"));
                btn.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                btn.setRadius(ScreenUtils.getInstance().dpToPxInt(20f));
                btn.setStroke(ScreenUtils.getInstance().dpToPxInt(1f));
                btn.setStrokeColor(Color.parseColor(TextUtils.isEmpty(data.getColor()) ? "#4A90E2" : data.getColor()));
                btn.setTextColor(Color.parseColor(TextUtils.isEmpty(data.getColor()) ? "#4A90E2" : data.getColor()));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                btn.setIncludeFontPadding(false);
                // Each pill gets a 6dp bottom margin and 8dp by 1dp padding, with 12dp text.
                params.setMargins(0, 0, 0, ScreenUtils.getInstance().dpToPxInt(6f));
                btn.setPadding(ScreenUtils.getInstance().dpToPxInt(8f), ScreenUtils.getInstance().dpToPxInt(1f), ScreenUtils.getInstance().dpToPxInt(8f), ScreenUtils.getInstance().dpToPxInt(1f));
                btn.setText(data.getTitle());
                params.gravity = Gravity.CLIP_VERTICAL;
                box.addView(btn, params);
            }
        }
    }


    /**
     * This clears the chapter adapter's data and the chapter list held by CartoonUtils, and stops
     * observing ApplicationManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeObserver(this);
        if (mChaptersAdapter != null) {
            mChaptersAdapter.setNewData(null);
        }

        CartoonUtils.getInstance().setCurrentBookChapters(null);
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {

        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();

        if (null != mStatusDataView) {
            mStatusDataView.showErrorView(errorMsg);
        }
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void requst(String type) {

        if ("1".equals(type)) {
            if (null != mStatusDataView) {
                mStatusDataView.setVisibility(View.VISIBLE);
                mStatusDataView.showLoadingView();
            }
        } else if ("2".equals(type)) {
            showLoadingDialog("请稍等...");
        } else if ("3".equals(type)) {
            showLoadingDialog("请稍等...");
        } else if ("4".equals(type)) {
            showLoadingDialog("请稍等...");
        }
    }

    @Override
    public void likeSuccess() {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        //设置关注、点赞图片
        is_user_up = "1".equals(is_user_up) ? "0" : "1";
        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(is_user_up) ? R.drawable.ic_hfi_rnnybx_like : R.drawable.ic_pnuo_like_uajqmx_false);
    }

    @Override
    public void followSuccess() {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        //设置关注、点赞图片
        is_follect = "1".equals(is_follect) ? "0" : "1";
        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(is_follect) ? R.drawable.ic_gbbma_sudk_follow : R.drawable.ic_prct_follow_mpxvt_false);

        ApplicationManager.getInstance().observerUpdata(Constants.OBSERVER_COLLECT_UPDATA);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before parseIntent, because parseIntent looks up loading_view.
        setContentView(R.layout.activity_cartoon_details);

        // The observer is registered before the first details request. onDestroy removes it.
        ApplicationManager.getInstance().addObserver(this);

        parseIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls delayRun with the configured delay for showing VIP, and each pause
        // calls onReset. That ties the pair to the time the screen is in the foreground.
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
    }

    @Override
    public void onPause() {
        super.onPause();
        SuperDelayManager.getInstance().onReset();
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg, String sourceType) {
        if (!isFinishing()) {
            closeLoadingDialog();
            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * Details reload only for OBSERVER_PERVIEW_NEW_CHAPTER from an ObservableSubject, and only once
     * a book id and presenter exist. The activity registers itself in onCreate and leaves in
     * onDestroy.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ObservableSubject) {

            // Any other argument, including OBSERVER_COLLECT_UPDATA sent by followSuccess, is
            // ignored.
            if (null != arg && arg instanceof String && Constants.OBSERVER_PERVIEW_NEW_CHAPTER.equals(arg)) {

                if (!TextUtils.isEmpty(mCartoonId) && mPresenter != null) {
                    mPresenter.getDetails(mCartoonId);
                }
            }
        }
    }
}
