/*
 * Shows one type of cartoon, taken from the "data_type" extra, as a paged vertical list under the
 * title from the "title" extra. initData attaches a CartoonPresenter and calls onRefresh to ask
 * for page 1, and the adapter's load-more hook calls loadDataMore to ask for the pages after it.
 * The presenter answers through showLoading, showCartoons and showErrorView. These read the shared
 * mPage to decide whether rows replace or extend the list, and to undo a page bump when a request
 * fails.
 */
package com.kwai.livepartner.cartoon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonMoreAdapter;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.views.StatusDataView;
import com.kwai.livepartner.views.TitleView;

import java.util.List;

public class CartoonMores2Activity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {

    /**
     * Page of the last query sent: 1 after a refresh, one higher after each load-more, and one
     * lower again when that request fails.
     */
    public int mPage = 0;
    public String mDataType;
    public CartoonMoreAdapter mAdapter;
    public StatusDataView mStatusDataView;

    public SwipeRefreshLayout mRefreshLayout;

    @Override
    public void initData() {
        mDataType = getIntent().getStringExtra("data_type");
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        // Must come after mPresenter is set, because onRefresh sends nothing while the presenter
        // is null.
        onRefresh();
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("title");
        TitleView titleView = findViewById(R.id.title_view);
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBack(View v) {
                super.onBack(v);
                onBackPressed();
            }
        });
        mRefreshLayout = findViewById(R.id.cat_swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonMores2Activity.this.onRefresh();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.cat_recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new CartoonMoreAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on the adapter storing each row's CartoonItem as the clicked view's tag;
                // a view with no tag or any other tag does nothing on click.
                Object tag = view.getTag();
                if (tag != null && tag instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) tag;
                    // A non-empty jump URL takes priority: it goes to HuaYanController and the
                    // details screen is not opened.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                        return;
                    }
                    Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                    // Android requires this flag when startActivity is called on a context that is
                    // not an Activity, so the start works whatever getContext() returns.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("cover", item.getCover());
                    getContext().startActivity(intent);
                }
            }
        });

        // Becomes the adapter's empty view, and its retry action runs the same page-1 refresh as a
        // swipe.
        mStatusDataView = new StatusDataView(getContext());
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonMores2Activity.this.onRefresh();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDataMore();
            }
        }, recyclerView);

        mAdapter.setEmptyView(mStatusDataView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorys2);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Sends nothing while isRequst() returns true, so a swipe during a pending load leaves
        // mPage matching the answer still expected.
        if (mPresenter != null && !mPresenter.isRequst()) {
            mPage = 1;
            mPresenter.queryCartoonsByTitle("1", mDataType, "1", mPage, 12, true);
        }
    }

    /**
     * Example: with page 1 loaded, mPage becomes 2 and page 2 is requested. If that fails,
     * showErrorView sets mPage back to 1, so the next scroll to the end asks for page 2 again.
     */
    private void loadDataMore() {
        if (mPresenter != null && !mPresenter.isRequst()) {
            mPage++;
            mPresenter.queryCartoonsByTitle("1", mDataType, "1", mPage, 12, true);
        }
    }

    @Override
    public void showCartoonData(CartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonItem> list) {
        if (mStatusDataView != null) {
            mStatusDataView.reset();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            // mPage still holds the page that was requested, so an answer for page 1 replaces
            // every row and any later page is appended.
            if (mPage == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showAllCount(String count) {

    }

    @Override
    public void showErrorView(int errCode, String msg) {
        if (mStatusDataView != null) {
            // An empty answer shows the empty message and ends load-more, and mPage is left
            // unchanged.
            if (errCode == NetApiContants.API_RESULT_EMPTY) {
                mStatusDataView.showEmptyView(msg);
                if (mAdapter != null) {
                    mAdapter.loadMoreEnd();
                }
            } else {
                // Any other error undoes the increment made before the request, and the footer is
                // marked as failed.
                mPage --;
                mStatusDataView.showErrorView(msg);
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        if (mStatusDataView != null) {
            // The full-screen loading state appears only while the list holds no rows, so rows
            // already shown are never covered during a refresh or load-more.
            if (mAdapter != null && mAdapter.getData().size() == 0) {
                mStatusDataView.showLoadingView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the delayRun call in onResume, so SuperDelayManager is reset whenever the
        // screen leaves the foreground.
        SuperDelayManager.getInstance().onReset();
    }

    @Override
    public void onResume() {
        super.onResume();
        SuperDelayManager.getInstance().delayRun(DataUtils.getInstance().getDelayed_show_vip());
        // If no request is pending on return, a spinner that is still showing has no answer to
        // wait for and is hidden.
        if (mPresenter != null && !mPresenter.isRequst()) {
            if (mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }
}
