/*
 * The index page header: a status bar spacer, a cover flow gallery of cartoon items, a five-column
 * grid of category tabs, a tips line, and a status view for loading and error states. The
 * constructor builds every view and adapter first, then creates an IndexHeaderPresenter, attaches
 * it, and requests the header at once. The presenter reports back through showLoading,
 * showErrorView and showIheader. showIheader hides the status view, sets the tips, fills the
 * gallery and then the tabs, and moves the gallery to its middle item. A refresh from the status
 * view asks the presenter for the header again.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.activity.CartoonClassActivity;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonGalleryAdapter;
import com.kwai.livepartner.cartoon.adapter.CartoonTabsAdapter;
import com.kwai.livepartner.cartoon.contract.IndexHeaderContract;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.entity.ClassTab;
import com.kwai.livepartner.cartoon.entity.IndexHeader;
import com.kwai.livepartner.cartoon.listener.OnItemViewClickListener;
import com.kwai.livepartner.cartoon.presenter.IndexHeaderPresenter;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.AppGridLayoutManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.StatusDataView;

import java.util.List;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class CartoonHeader extends LinearLayout implements IndexHeaderContract.View {
    public RecyclerCoverFlow mRecyclerCoverFlow;
    public CartoonGalleryAdapter mAdapter;
    public CartoonTabsAdapter mClassAdapter;
    public IndexHeaderPresenter mPresenter;
    public StatusDataView mDataView;

    public CartoonHeader(Context context) {
        this(context, null);
    }

    public CartoonHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonHeader(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_header, this);

        View status = findViewById(R.id.view_status);
        // Gives the spacer exactly the status bar height, so the content below it starts under the
        // system bar area.
        status.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        mRecyclerCoverFlow = findViewById(R.id.view_recycler_view);
        mRecyclerCoverFlow.setLayoutManager(new CoverFlowLayoutManger(false, true, true, 0.5f));

        mAdapter = new CartoonGalleryAdapter(getContext());
        mAdapter.setItemViewClickListener(new OnItemViewClickListener() {
            public void onItemClick(View view, int position, long id) {
                // The item comes from the clicked view's tag, so views without a CartoonItem tag
                // are ignored. A non-empty jump URL is passed to HuaYanController whatever its
                // scheme; otherwise a non-empty id opens the details screen with the id and cover
                // as extras.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem cartoonItem = (CartoonItem) view.getTag();
                    if (!TextUtils.isEmpty(cartoonItem.getJump_url())) {
                        HuaYanController.start(cartoonItem.getJump_url());
                    } else if (!TextUtils.isEmpty(cartoonItem.getId())) {
                        //这里是普通的漫画
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        // NEW_TASK lets startActivity run even if the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", cartoonItem.getId());
                        intent.putExtra("cover", cartoonItem.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        mRecyclerCoverFlow.setAdapter(mAdapter);
        mRecyclerCoverFlow.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                if (mAdapter != null && mAdapter.getData() != null) {
                    int index = (position % mAdapter.getData().size());
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.view_tab_recycler);
        // Five tabs per row.
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        mClassAdapter = new CartoonTabsAdapter(null);
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tab title travels to the class screen, as the "title" extra.
                if (view.getTag() != null && view.getTag() instanceof ClassTab) {
                    ClassTab tab = (ClassTab) view.getTag();
                    Intent intent = new Intent(getContext(), CartoonClassActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", tab.getTitle());
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mClassAdapter);

        mDataView = findViewById(R.id.status_data);
        mDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    mPresenter.getHeader();
                }
            }
        });
        // Created after all views and listeners exist, because the presenter may call showLoading,
        // showErrorView or showIheader straight away and those use mDataView and the adapters.
        mPresenter = new IndexHeaderPresenter();
        mPresenter.attachView(this);
        mPresenter.getHeader();
    }

    /**
     * Empty lifecycle hooks, so hosts can call them the same way as on the banner views.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * The cover flow holds the banners, so it moves to the middle of those. With no banners the
     * size() call throws inside the try and is only logged.
     */
    public void setClass(List<ClassTab> data) {
        if (mClassAdapter != null) {
            mClassAdapter.setNewData(data);
        }
        try {
            if (mRecyclerCoverFlow != null) {
                // Moves the cover flow to the middle banner. Example: 10 banners scroll to position
                // 5.
                mRecyclerCoverFlow.smoothScrollToPosition(mAdapter.getData().size() / 2);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setData(List<CartoonItem> data) {
        // setNewData replaces the gallery contents rather than appending to them.
        if (mAdapter != null) {
            mAdapter.setNewData(data);
        }
    }

    @Override
    public void showErrorView(int errorType, String message) {
        // Shows the message in the status view; errorType is not used.
        if (mDataView != null) {
            mDataView.setVisibility(VISIBLE);
            mDataView.showErrorView(message);
        }
    }

    @Override
    public void showIheader(IndexHeader data) {
        if (mDataView != null) {
            // Hides the status view and resets it so a later loading or error state starts fresh.
            mDataView.setVisibility(GONE);
            mDataView.reset();
        }
        TextView view = findViewById(R.id.view_tips);
        // The tips line is hidden when the message is empty, but the formatted text is still set
        // either way.
        view.setVisibility(TextUtils.isEmpty(data.getMessage()) ? GONE : VISIBLE);
        view.setText(DataUtils.getInstance().formatHtml(data.getMessage()));
        setData(data.getBanners());
        // Runs after setData so the gallery already holds the new banners when setClass scrolls it
        // to the middle.
        setClass(data.getType());
    }

    @Override
    public void showLoading() {
        if (mDataView != null) {
            // Only makes the status view visible and leaves its current content unchanged.
            mDataView.setVisibility(VISIBLE);
        }
    }
}
