/*
 * Shows a paged grid of cartoons filtered by a row of keyword tabs and a row of sort-type tabs,
 * both built as tappable FlexboxLayout children. The first time the fragment becomes visible,
 * updateTabs builds both rows, picks the first keyword and the first sort type, and calls
 * searchKey. Later taps rebuild the rows and search again. searchKey resets to page 1 and asks
 * CartoonPresenter for a page, and the presenter answers through showCartoons, showAllCount or
 * showErrorView. A "next" footer, added when page 1 is full, raises mPage and requests the
 * following page, whose items replace the current ones; every request path shows a toast instead
 * while the presenter reports a request in flight.
 */
package com.kwai.livepartner.cartoon.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseFragment;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonClassAdapter;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.entity.ClassType;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.AppGridLayoutManager;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.StatusDataView;

import java.util.ArrayList;
import java.util.List;

public class CartoonCategoryFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {


    /**
     * Keyword of the selected tab in the first row; it stays empty until updateTabs copies the
     * first configured keyword, and while it is empty the "next" footer does nothing.
     */
    public String mCurrentTab1 = "";
    /**
     * Selected sort type, null until the first full run of updateTabs, which is why onVisible uses
     * null to decide whether the tabs and the first search are still needed.
     */
    public ClassType mCurrentClassType = null;

    /**
     * mPage is 1-based and is changed by searchKey, the next footer and showErrorView; mPageSize
     * is sent with every query and is also the item count at which page 1 counts as full and gets
     * a next footer.
     */
    public int mPage = 1, mPageSize = 18;
    public AppGridLayoutManager mLayoutManager;
    public CartoonClassAdapter mAdapter;
    public StatusDataView mStatusDataView;
    public FlexboxLayout mTab1, mTab2;

    @Override
    public int onFragmentLayout() {
        return R.layout.fragment_class;
    }

    @Override
    public void onInitData() {
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);
        //状态页面
        mStatusDataView = new StatusDataView(getContext());
        // Retry from the status view reruns the current search through onRefresh.
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonCategoryFragment.this.onRefresh();
            }
        });
        // The status view is set as the adapter's empty view, so it appears whenever the list
        // holds no items.
        mStatusDataView.showEmptyView();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager = new AppGridLayoutManager(getContext(), 3,
            RecyclerView.VERTICAL, false));
        mAdapter = new CartoonClassAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the clicked view's tag, and clicks whose tag is not a
                // CartoonItem are ignored. A non-empty jump URL goes to HuaYanController;
                // otherwise the details screen opens with the item's id and cover.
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
        mAdapter.setEmptyView(mStatusDataView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onInitViews() {
        View view = findViewById(R.id.view_status);
        // Sizes the placeholder view to the status bar height.
        view.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(DataUtils.getInstance().getStrings().getClass_title());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Re-runs the search for the current keyword and sort type from page 1, so it relies on
        // updateTabs having already set mCurrentClassType.
        searchKey(mCurrentTab1, mCurrentClassType);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only the first visit builds the tabs and starts the search; after that the selections
        // persist and no request is made here.
        if (mCurrentClassType == null) {
            updateTabs(true);
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown only on an empty list: searchKey clears the data first so it appears,
        // while a "next" request keeps the current page on screen until results arrive.
        if (mStatusDataView != null && mAdapter != null && mAdapter.getData().size() == 0) {
            mStatusDataView.showLoadingView();
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if (mStatusDataView != null) {
            // Code -2 means no results: an empty "next" page is rolled back to the page on
            // screen. Any other error undoes the mPage++ from the "next" click, so a retry asks
            // for the same page.
            if (code == NetApiContants.API_RESULT_EMPTY) {
                if (mPage > 1) {
                    mPage--;
                }
                mStatusDataView.showEmptyView(msg);
            } else {
                mPage--;
                mStatusDataView.showErrorView(msg);
            }
        }
    }

    @Override
    public void showAllCount(String count) {
        TextView tv_total = findViewById(R.id.tv_total);
        // The count is formatted into the configured total-count template.
        tv_total.setText(String.format(DataUtils.getInstance().getStrings().getText_total_cartoon(), count));
    }

    @Override
    public void showCartoonData(CartoonData data) {

    }

    @Override
    public void showCartoons(List<CartoonItem> data) {
        if (mStatusDataView != null) {
            mStatusDataView.reset();
        }
        if (mAdapter != null) {
            // Footer visibility is decided only on page 1. With mPageSize 18, a page-1 result of
            // 18 items adds the next footer, while 10 items removes all footers; later pages leave
            // the footer as it is.
            if (1 == mPage) {
                if (data.size() >= mPageSize) {
                    // The count check keeps repeated full first pages from stacking several
                    // footers.
                    if (mAdapter.getFooterLayoutCount() == 0) {
                        View footer = View.inflate(getContext(), R.layout.view_class_more_layout, null);
                        TextView tv_more = footer.findViewById(R.id.tv_more);
                        tv_more.setText(DataUtils.getInstance().getStrings().getText_next());
                        tv_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignored until both selections exist. mPage is raised before the
                                // query, and showErrorView lowers it again if that page fails or
                                // comes back empty.
                                if (mCurrentClassType != null && !TextUtils.isEmpty(mCurrentTab1)) {
                                    if (mPresenter != null && !mPresenter.isRequst()) {
                                        mPage++;
                                        mPresenter.queryCartoonsByCategory(mCurrentClassType.getData_type(), mCurrentTab1, mPage, mPageSize);
                                    } else {
                                        Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        mAdapter.addFooterView(footer);
                    }
                } else {
                    mAdapter.removeAllFooterView();
                }
            }
            // setNewData replaces rather than appends, so each page is shown on its own, and the
            // grid then scrolls back to its first item.
            mAdapter.setNewData(data);
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Starts a fresh query at page 1 for the given keyword and sort type, clearing the list first.
     * While a request is in flight it only shows a toast. classType is dereferenced, so it must not
     * be null.
     */
    private void searchKey(String keyword, ClassType classType) {
        if (mPresenter != null && !mPresenter.isRequst()) {
            if (mAdapter != null) {
                // Emptying the list first lets showLoading show the loading view for this search.
                mAdapter.setNewData(null);
            }
            mPage = 1;
            mPresenter.queryCartoonsByCategory(classType.getData_type(), keyword, mPage, mPageSize);
        } else {
            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateTabs(boolean search) {
        // Without the tab container nothing is built and mCurrentClassType stays null, so the next
        // onVisible tries again.
        if (findViewById(R.id.tabs1) == null) {
            return;
        }
        if (mTab1 == null) {
            mTab1 = findViewById(R.id.tabs1);
        }
        mTab1.removeAllViews();
        // Keywords come from the app config; if the list is null or empty, the first row stays
        // empty and mCurrentTab1 keeps its previous value.
        List<String> keywords = DataUtils.getInstance().getAppConfig().getIndex_category_config();
        if (keywords != null && keywords.size() > 0) {
            // An existing selection survives rebuilds, and the first keyword is used only when
            // none is set.
            if (TextUtils.isEmpty(mCurrentTab1)) {
                mCurrentTab1 = keywords.get(0);
            }
            for (int i = 0; i < keywords.size(); i++) {
                String title = keywords.get(i);
                TextView textView = new TextView(mTab1.getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                // The tab equal to mCurrentTab1 gets the highlight color and the selected
                // background, and its title is stored as the tag that the click handler reads.
                textView.setTextColor(Color.parseColor(TextUtils.equals(mCurrentTab1, title) ? "#FF7800" : "#666666"));
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(title);
                textView.setBackground(ContextCompat.getDrawable(getContext(),
                    TextUtils.equals(mCurrentTab1, title) ? R.drawable.bg_tabs_margin_selected : R
                        .drawable.bg_tabs_margin_noimal));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = (String) v.getTag();
                        // While a query runs the tap only toasts and the selection stays.
                        if (mPresenter == null || mPresenter.isRequst()) {
                            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mCurrentTab1 = type;
                        // Rebuilds both rows with search off so the new highlight is drawn, then
                        // searches once from page 1.
                        updateTabs(false);
                        searchKey(mCurrentTab1, mCurrentClassType);
                    }
                });
                mTab1.addView(textView);
            }
        }

        if (mTab2 == null) {
            mTab2 = findViewById(R.id.tabs2);
        }
        mTab2.removeAllViews();
        // The sort row is fixed to two types with data types "1" and "2", and the first is the
        // default.
        List<ClassType> classList = new ArrayList<>();
        classList.add(new ClassType("1", "最新"));
        classList.add(new ClassType("2", "人气"));
        if (mCurrentClassType == null) {
            mCurrentClassType = classList.get(0);
        }
        for (int i = 0; i < classList.size(); i++) {
            ClassType classType = classList.get(i);
            TextView textView = new TextView(mTab2.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            // Selection is matched by name, so the copy made on click still highlights the right
            // tab.
            textView.setTextColor(Color.parseColor(mCurrentClassType != null && TextUtils.equals
                (mCurrentClassType.getName(), classType.getName()) ? "#FF7800" : "#666666"));
            textView.setText(classType.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTag(classType);
            textView.setBackground(ContextCompat.getDrawable(getContext(), mCurrentClassType != null
                && TextUtils.equals(mCurrentClassType.getName(), classType.getName()) ?
                R.drawable.bg_tabs_margin_selected : R.drawable.bg_tabs_margin_noimal));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassType classType = (ClassType) v.getTag();
                    if (mPresenter == null || mPresenter.isRequst()) {
                        Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mCurrentClassType = null;
                    // Stores a copy of the tapped type rather than the tag object, whose view is
                    // removed when the rows are rebuilt.
                    mCurrentClassType = new ClassType(classType.getData_type(), classType.getName());
                    updateTabs(false);
                    searchKey(mCurrentTab1, mCurrentClassType);
                }
            });
            mTab2.addView(textView);
        }
        // Only the first build from onVisible searches here; the click handlers pass false and
        // call searchKey themselves.
        if (search) {
            searchKey(mCurrentTab1, mCurrentClassType);
        }
    }


}
