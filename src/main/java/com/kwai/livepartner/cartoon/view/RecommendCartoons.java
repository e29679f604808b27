/*
 * Shows a three-column grid of recommended cartoons and acts as the presenter's view. reLoad
 * records the scene, creates and attaches a CartoonPresenter on first use, and requests
 * recommendations; the presenter answers through showLoading, showCartoons or showErrorView. A
 * DataStatusMini serves as the adapter's empty view, showing loading, empty or error states while
 * the list has no items. Its refresh action calls reLoad again with the last scene. Item clicks
 * open a jump URL when one is set, else the details screen.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonClassAdapter;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.AppGridLayoutManager;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.DataStatusMini;
import com.kwai.livepartner.views.StatusDataView;

import java.util.List;

public class RecommendCartoons extends LinearLayout implements CartoonContract.View {
    public final DataStatusMini mStatusDataView;
    public CartoonPresenter mPresenter;
    /**
     * Last requested scene, reused when the status view's refresh is triggered.
     */
    public String mScene = "1";

    public RecommendCartoons(Context context) {
        this(context, null);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonClassAdapter mLikeAdapter;

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recommend_cartoons, this);
        TextView view_recommend_title = findViewById(R.id.view_recommend_title);
        view_recommend_title.setText(DataUtils.getInstance().getStrings().getRecommend_title());
        RecyclerView like_view = findViewById(R.id.view_like_recycler);
        AppGridLayoutManager manager = new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        like_view.setLayoutManager(manager);
        // Starts with no items, so the empty view with its loading text is what shows first.
        mLikeAdapter = new CartoonClassAdapter(null);
        mLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && (view.getTag() instanceof CartoonItem)) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // Without a jump URL the details screen opens with id and cover; NEW_TASK lets
                    // the start work from a non-Activity context.
                    if (TextUtils.isEmpty(item.getJump_url())) {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    } else {
                        HuaYanController.start(item.getJump_url());
                    }
                }
            }
        });
        mStatusDataView = new DataStatusMini(getContext());
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoad(mScene);
            }
        });
        mStatusDataView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getInstance().dpToPxInt(195)));
        // The adapter shows this view only while its list is empty, so the loading, empty and
        // error states are visible only then.
        mLikeAdapter.setEmptyView(mStatusDataView);
        mStatusDataView.showLoadingView(DataUtils.getInstance().getStrings().getRequst_recommend());
        like_view.setAdapter(mLikeAdapter);
    }

    /**
     * True only once showCartoons has set a non-empty list and no empty-result error has cleared
     * it since.
     */
    public boolean hasData() {
        return mLikeAdapter != null && mLikeAdapter.getData().size() > 0;
    }

    public void reLoad(String scene) {
        mScene = scene;
        // The presenter is created and attached once; later calls reuse it.
        if (mPresenter == null) {
            mPresenter = new CartoonPresenter();
            mPresenter.attachView(this);
        }
        mPresenter.getRecommendCartoons(scene);
    }

    /**
     * Full cartoon data is ignored here, as are the counts passed to showAllCount.
     */
    @Override
    public void showCartoonData(CartoonData data) {
    }

    @Override
    public void showCartoons(List<CartoonItem> cartoons) {
        if (mStatusDataView != null) {
            mStatusDataView.reset();
        }
        // Replaces the whole list rather than appending to it.
        if (mLikeAdapter != null) {
            mLikeAdapter.setNewData(cartoons);
        }
    }

    @Override
    public void showErrorView(int errorCode, String msg) {
        if (mStatusDataView != null) {
            // An empty result clears the list so the empty message becomes visible; other errors
            // keep any existing items, and the error view then shows only if the list was already
            // empty.
            if (errorCode == NetApiContants.API_RESULT_EMPTY) {
                mStatusDataView.showEmptyView(msg);
                if (mLikeAdapter != null) {
                    mLikeAdapter.setNewData(null);
                }
            } else {
                mStatusDataView.showErrorView(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (mStatusDataView != null) {
            // The loading state is set only when nothing is listed, so a reload keeps the current
            // items on screen.
            if (mLikeAdapter != null && mLikeAdapter.getData().size() == 0) {
                mStatusDataView.showLoadingView(DataUtils.getInstance().getStrings().getRequst_recommend());
            }
        }
    }

    @Override
    public void showAllCount(String count) {
    }
}
