/*
 * Lists the cartoon items a CartoonPresenter fetches in a vertical RecyclerView with no header
 * row, pull-to-refresh and a status view for loading, empty and error states. After onViewCreated
 * attaches the presenter, each reload passes through onRefresh, which skips the call while a
 * request is pending. The presenter's replies arrive in showLoading, showCartoonData and
 * showErrorView, which update the list, the status view and the spinner. Pause, resume and
 * visibility callbacks are forwarded to the adapter.
 */
package com.kwai.livepartner.cartoon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseFragment;
import com.kwai.livepartner.cartoon.adapter.CartoonAdapter;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.views.StatusDataView;

import java.util.List;

public class NewCartoonFragment extends BaseFragment<CartoonPresenter>
        implements CartoonContract.View{
    public SwipeRefreshLayout mRefreshLayout;
    public CartoonAdapter mAdapter;
    public StatusDataView mStatusDataView;

    public NewCartoonFragment() {
    }

    /**
     * Writes the target index and id into fields inherited from BaseFragment. Index 0 loads in
     * onViewCreated, and any other index loads the first time onVisible sees an empty list.
     */
    @SuppressLint("ValidFragment")
    public NewCartoonFragment(int targetIndex, String targetId) {
        mCurrentIndex = targetIndex;
        mCurrentTargetId = targetId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // A Throwable from notifyDataSetChanged is printed and not rethrown, so the redraw
        // continues.
        try{
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitViews() {
        mRefreshLayout = findViewById(R.id.swiper_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner grows as it is dragged, moving from offset 0 down to 150 pixels.
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        // Both listeners route into the same onRefresh, so a pull and the status view's refresh
        // cannot start two requests.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewCartoonFragment.this.onRefresh();
            }
        });

        mStatusDataView = new StatusDataView(getContext());
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewCartoonFragment.this.onRefresh();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new CartoonAdapter(null);
        // Set as the empty view, the status view fills the list area while the adapter holds no
        // items; unlike CartoonFragment, no header is added.
        mAdapter.setEmptyView(mStatusDataView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitData() {
    }

    @Override
    public int onFragmentLayout() {
        return R.layout.fragment_cartoon;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if(mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // isRequst blocks a second request while one is outstanding, and the reply to the first
        // still ends the spinner.
        if(mPresenter != null && !mPresenter.isRequst()) {
            mPresenter.getCartoonData();
        }
     }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing pending, a leftover spinner from before the pause is cleared here, since no
        // presenter callback would do it.
        if(mPresenter != null && !mPresenter.isRequst()) {
            if(mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        if(mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        // Index 0 loads here; other fragments defer to onVisible.
        if(mCurrentIndex == 0){
            onRefresh();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if(mPresenter != null && !mPresenter.isRequst()) {
            if(mRefreshLayout != null && mRefreshLayout.isShown()) {
                mRefreshLayout.setRefreshing(false);
            }
            // An empty list on becoming visible means no successful load yet, so it triggers one;
            // a populated list is not reloaded.
            if(mAdapter != null && mAdapter.getData().size() == 0) {
                onRefresh();
            }
        }

        if(mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    public void showCartoonData(CartoonData cartoonData) {
        if(mStatusDataView != null) mStatusDataView.reset();
        if(mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if(mAdapter != null) {
            // setNewData swaps the whole item list for the book list.
            mAdapter.setNewData(cartoonData.getBook_list());
        }
    }

    @Override
    public void showAllCount(String count) {

    }

    @Override
    public void showCartoons(List<CartoonItem> list) {

    }

    @Override
    public void showErrorView(int errorCode, String message) {
        if(mStatusDataView != null) {
            // An empty result shows the empty state, and any other code shows the error state with
            // the message. Both paths end the spinner below.
            if(errorCode == NetApiContants.API_RESULT_EMPTY) {
                mStatusDataView.showEmptyView(message);
            } else {
                mStatusDataView.showErrorView(message);
            }
        }
        if(mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown only when there are no items, so a refresh over existing data leaves
        // them visible.
        if(mStatusDataView != null && mAdapter != null
                && mAdapter.getData().size() == 0) {
            mStatusDataView.showLoadingView();
        }
    }
}
