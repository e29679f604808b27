/*
 * Shows a three-column grid of cartoons for the category passed in the "title" extra, sorted by
 * one of two tabs with data types "1" and "2", where "1" is the default. Queries go from searchKey
 * or the "more" footer to CartoonPresenter, which answers through showLoading, showCartoons,
 * showErrorView and showAllCount. Those paths share the current tab, the category and the page
 * number: searchKey resets the page to 1, the footer advances it, and a failed query steps it
 * back. A query is refused with a toast while the presenter is missing or reports a request in
 * progress.
 */
package com.kwai.livepartner.cartoon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.kwai.livepartner.base.BaseActivity;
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
import com.kwai.livepartner.views.StatusDataView;
import com.kwai.livepartner.views.TitleView;

import java.util.ArrayList;
import java.util.List;

public class CartoonClassActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {

    public AppGridLayoutManager mLayoutManager;
    public CartoonClassAdapter mAdapter;
    public StatusDataView mStatusDataView;
    public String category;
    public FlexboxLayout mTab1;
    public ClassType mCurrentClassType = null;
    /**
     * Holds the page of the last query sent. It starts at 1 and can drop to 0 after a failed first
     * page, until searchKey resets it.
     */
    public int mPage=1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getStringExtra("title");
        // Without a category the activity finishes before setting its layout, so updateTabs later
        // finds no tabs and sends no query.
        if(TextUtils.isEmpty(category)){
            Toast.makeText(getContext(),"缺少必要参数",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_cartoon_class);
    }

    @Override
    public void initData() {
        updateTabs(true);
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(category);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBack(View view) {
                super.onBack(view);
                onBackPressed();
            }
        });

        // The presenter is created here. searchKey and the tab and footer handlers only toast
        // while it is still null.
        mPresenter = new CartoonPresenter();
        mPresenter.attachView(this);

        mStatusDataView = new StatusDataView(getContext());
        mStatusDataView.setOnRefreshListener(new StatusDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartoonClassActivity.this.onRefresh();
            }
        });
        // Serves as the adapter's empty view until the first result or error arrives.
        mStatusDataView.showEmptyView();

        RecyclerView rvData = findViewById(R.id.recycler_view);
        mLayoutManager = new AppGridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL,false);
        rvData.setLayoutManager(mLayoutManager);

        // The adapter starts with no data, and searchKey clears it to null again before each fresh
        // query, which brings the empty view back.
        mAdapter = new CartoonClassAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Views without a CartoonItem tag are ignored, and a non-empty jump URL goes to
                // HuaYanController instead of the details screen.
                if (view.getTag() == null || !(view.getTag() instanceof CartoonItem)) return;
                CartoonItem cartoonItem = (CartoonItem) view.getTag();
                if (!TextUtils.isEmpty(cartoonItem.getJump_url())) {
                    HuaYanController.start(cartoonItem.getJump_url());
                    return;
                }
                Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The details screen receives only the item's id and cover.
                intent.putExtra("id", cartoonItem.getId());
                intent.putExtra("cover", cartoonItem.getCover());
                getContext().startActivity(intent);
            }
        });
        mAdapter.setEmptyView(mStatusDataView);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new category replaces the title, and its list loads from page 1.
        category = intent.getStringExtra("title");
        ((TitleView) findViewById(R.id.title_view)).setTitle(category);
        searchKey(category, mCurrentClassType);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        searchKey(category, mCurrentClassType);
    }

    private void updateTabs(boolean isSearch) {

        // Returns early when the layout has no tabs1 view, which is the case after onCreate
        // finished because the title was missing.
        if(findViewById(R.id.tabs1) ==null) return;

        if(mTab1 ==null){
            mTab1 = findViewById(R.id.tabs1);
        }

        mTab1.removeAllViews();
        //最新 人气
        List<ClassType> classTypes = new ArrayList<>();
        // Both tabs are rebuilt from scratch on each call, and data type "1" becomes the selection
        // when none is set yet.
        classTypes.add(new ClassType("1", "最新"));
        classTypes.add(new ClassType("2", "人气"));

        if(null== mCurrentClassType){
            mCurrentClassType =classTypes.get(0);
        }

        for (int i = 0; i < classTypes.size(); i++) {
            ClassType classType = classTypes.get(i);
            TextView textView = new TextView(mTab1.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The selection is matched by name rather than by object, so the copy made on tap
            // still highlights: the selected tab uses #FF7800 and the selected background, the
            // other uses #666666.
            textView.setTextColor(Color.parseColor(null != mCurrentClassType && TextUtils.equals(mCurrentClassType.getName(),classType.getName()) ? "#FF7800" : "#666666"));
            textView.setText(classType.getName());
            textView.setGravity(Gravity.CENTER);

            textView.setTag(classType);
            textView.setBackground(ContextCompat.getDrawable(getContext(), null != mCurrentClassType && TextUtils.equals(mCurrentClassType.getName(),classType.getName())? R.drawable.bg_tabs_margin_selected :R.drawable.bg_tabs_margin_noimal));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassType classType = (ClassType) view.getTag();
                    // While a query runs the tap only toasts and the selection stays, so the list
                    // and later "more" pages keep one type.
                    if (mPresenter == null || mPresenter.isRequst()) {
                        Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A fresh ClassType copied from the tapped tag becomes current. The tabs are
                    // redrawn with isSearch false, so the query is sent only once, from the next
                    // line.
                    mCurrentClassType=null;
                    mCurrentClassType= new ClassType(classType.getData_type(), classType.getName());
                    updateTabs(false);
                    searchKey(category, mCurrentClassType);
                }
            });
            mTab1.addView(textView);
        }

        // Only initData passes true, so the first load is the one started from here.
        if(isSearch){
            searchKey(category, mCurrentClassType);
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> cartoonItems) {
        // Results that arrive after the activity started finishing are dropped.
        if (isFinishing()) return;

        /** 加载成功，刷新页面内数据 */
        if (mStatusDataView != null) {
            mStatusDataView.reset();
        }
        if (mAdapter != null) {
            // The footer is added once, on page 1 of the first successful load. After that
            // getFooterLayoutCount is non-zero, and the same footer serves every later query.
            if (1 == mPage && mAdapter.getFooterLayoutCount() == 0) {
                View view = View.inflate(getContext(), R.layout.view_class_more_layout,null);
                TextView textView = view.findViewById(R.id.tv_more);
                textView.setText(DataUtils.getInstance().getStrings().getText_next());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer does nothing until both a tab and a category exist.
                        if(mCurrentClassType ==null || TextUtils.isEmpty(category)){
                            return;
                        }
                        if(mPresenter == null || mPresenter.isRequst()){
                            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
                        }else {
                            // The page is raised before the query is sent, and showErrorView
                            // lowers it again on failure, so a tap after a failed page 2 asks for
                            // page 2 again.
                            mPage++;
                            mPresenter.queryCartoonsByType(mCurrentClassType.getData_type(), category, mPage);
                        }
                    }
                });
                mAdapter.addFooterView(view);
            }

            // Each result replaces the list instead of appending to it, so page 2 shows only page
            // 2's items, and the grid scrolls back to the first one.
            mAdapter.setNewData(cartoonItems);
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);//滚动到顶部
            }
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showErrorView(int errorCode, String message) {

        if (isFinishing()) return;

        /** 提示信息 */
        if (mStatusDataView != null ) {
            // An empty result leaves mPage as it is and ends loading. Any other error calls
            // loadMoreFail and undoes the page step, so a failed page 3 request sets mPage back to
            // 2.
            if (errorCode == NetApiContants.API_RESULT_EMPTY) {
                if (mAdapter != null) {
                    mAdapter.loadMoreEnd();
                }
                mStatusDataView.showEmptyView(message);
            } else {
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
                mPage--;
                mStatusDataView.showErrorView(message);
            }
        }
    }

    @Override
    public void showAllCount(String count) {
        ((TextView) findViewById(R.id.tv_total))
                .setText(String.format(
                        DataUtils.getInstance().getStrings().getText_total_cartoon(),count));
    }

    @Override
    public void showCartoonData(CartoonData cartoonData) {

    }

    @Override
    public void showLoading() {

        if (isFinishing()) return;

        /** 列表为空时显示 loading */
        if (mStatusDataView != null && mAdapter != null && mAdapter.getData().size() == 0) {
            mStatusDataView.showLoadingView();
        }
    }

    private void searchKey(String name,ClassType type) {
        // type must be non-null because its data type is read for the query.
        if (mPresenter != null && ! mPresenter.isRequst()) {
            if(mAdapter!=null) {
                mAdapter.setNewData(null);
            }
            // Resetting to page 1 here also recovers from mPage having dropped to 0 after a failed
            // first load.
            mPage=1;
            mPresenter.queryCartoonsByType(type.getData_type(),name,mPage);
        }else {
            Toast.makeText(getContext(), DataUtils.getInstance().getStrings().getRequst_error(), Toast.LENGTH_SHORT).show();
        }
    }

}
