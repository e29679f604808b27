/*
 * Shows the list returned by FollowPresenter.getFollows in a three-column grid with
 * pull-to-refresh, a compact status view for loading, empty and error states, and a
 * recommendations view. onViewCreated creates the presenter and registers the fragment with
 * ApplicationManager. The list is fetched at once only when mCurrentIndex is 0, and otherwise on a
 * visit that finds the list empty. Swipe, status-view retry and onRefreshCollect all go through
 * onRefresh, which skips the call while a request runs. Each result, success or error, stops the
 * spinner and reloads recommendations if they hold no data.
 */
package com.kwai.livepartner.cartoon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseFragment;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonFollowAdapter;
import com.kwai.livepartner.cartoon.contract.FollowContract;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.FollowPresenter;
import com.kwai.livepartner.cartoon.view.RecommendCartoons;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.AppGridLayoutManager;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.DataStatusMini;
import com.kwai.livepartner.views.StatusDataView;

import java.util.List;

public class CartoonFollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View {
    public CartoonFollowAdapter mFollowAdapter;

    public SwipeRefreshLayout mRefreshLayout;
    public DataStatusMini mStatusDataView;
    public RecommendCartoons mRecommendCartoons;

    public CartoonFollowFragment() {
    }

    @SuppressLint("ValidFragment")
    public CartoonFollowFragment(int index, String id) {
        // Stores the tab index and target id in the base-class fields; the index decides in
        // onViewCreated whether to load immediately.
        this.mCurrentIndex = index;
        this.mCurrentTargetId = id;
    }

    @Override
    public int onFragmentLayout() {
        return R.layout.fragment_index_collect;
    }

    @Override
    public void onInitViews() {
        View view = findViewById(R.id.view_status);
        view.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        //下拉刷新
        mRefreshLayout = findViewById(R.id.swiper_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh spinner is scaled and travels from 0 to 150 px from the top.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonFollowFragment.this.onRefresh();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3,
                RecyclerView.VERTICAL, false));
        mFollowAdapter = new CartoonFollowAdapter(null);
        mFollowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same routing as the category grid: a non-empty jump URL goes to
                // HuaYanController, otherwise the details screen opens with id and cover.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        //状态页面
        mStatusDataView = new DataStatusMini(getContext());
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonFollowFragment.this.onRefresh();
            }
        });
        // The status view gets a fixed height of 195 dp converted to pixels instead of filling the
        // list.
        mStatusDataView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getInstance().dpToPxInt(195.0f)));
        mFollowAdapter.setEmptyView(mStatusDataView);
        recyclerView.setAdapter(mFollowAdapter);
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull or retry while a request runs is dropped, and the spinner stays until that
        // running request reports back through showFollows or showErrorView.
        if (mPresenter != null && !mPresenter.isRequst()) {
            mPresenter.getFollows();
        }
    }

    @Override
    public void onRefreshCollect() {
        super.onRefreshCollect();
        // Reloads the follow list when the base class signals a collect refresh.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a spinner that is still showing when no request is in flight.
        if (mPresenter != null && !mPresenter.isRequst() && mRefreshLayout != null &&
                mRefreshLayout.isShown()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ApplicationManager.getInstance().addObserver(this);
        mPresenter = new FollowPresenter();
        mPresenter.attachView(this);
        // Only the fragment at index 0 loads now; the others wait for onVisible.
        if (mCurrentIndex == 0) {
            onRefresh();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (mPresenter != null && !mPresenter.isRequst()) {
            if (mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
            // Fetches only when the list is empty, so revisits with data make no request.
            if (mFollowAdapter != null && mFollowAdapter.getData().size() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void showLoading() {
        // The loading view appears only over an empty list, so a refresh keeps the current items
        // visible.
        if (mStatusDataView != null && mFollowAdapter != null && mFollowAdapter.getData().size() == 0) {
            mStatusDataView.showLoadingView();
        }
    }

    @Override
    public void showFollows(List<CartoonItem> data) {
        if (mStatusDataView != null) {
            mStatusDataView.reset();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mFollowAdapter != null) {
            mFollowAdapter.setNewData(data);
        }
        //重新设置最新推荐数据
        reloadRecommendData();
    }

    @Override
    public void showErrorView(int code, String msg) {
        if (mStatusDataView != null) {
            // An empty result also clears the old items so the empty status view shows, while
            // other errors keep whatever list was there.
            if (code == NetApiContants.API_RESULT_EMPTY) {
                mStatusDataView.showEmptyView(msg);
                if (mFollowAdapter != null) {
                    mFollowAdapter.setNewData(null);
                }
            } else {
                mStatusDataView.showErrorView(msg);
            }
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        //重新设置最新推荐数据
        reloadRecommendData();
    }

    /**
     * Looks up the recommendations view once and asks it to load with "1" only while it has no
     * data, so each follows result retries until recommendations exist.
     */
    private void reloadRecommendData() {
        if (mRecommendCartoons == null) {
            mRecommendCartoons = findViewById(R.id.recommend);
        }
        if (!mRecommendCartoons.hasData()) {
            mRecommendCartoons.reLoad("1");
        }
    }

}
