package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.adapter.CartoonsHorizontalAdapter;
import com.kwai.livepartner.cartoon.entity.CartoonIndex;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.utils.DataUtils;

/**
 * Titled horizontal row of cartoons; the vertical sections reuse its showBooks.
 */
public class CartoonsHorizontal extends BaseCartoonView<BaseQuickAdapter,CartoonPresenter> {
    public CartoonsHorizontal(Context context) {
        this(context, null);
    }

    public CartoonsHorizontal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonsHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartoon_horizontal;
    }

    public void setBooks(CartoonIndex index) {
        if (index == null) {
            return;
        }
        showBooks(index, new AppLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false),
                new CartoonsHorizontalAdapter(index.getList()));
    }

    /**
     * Fills the title, the "more" button and the list; the vertical sections pass their own
     * layout manager and adapter.
     */
    protected void showBooks(CartoonIndex index, RecyclerView.LayoutManager manager, BaseQuickAdapter adapter) {
        // The list passed in counts as page 1.
        mPage = 1;
        mData_type = index.getType();
        final TextView btn_more = findViewById(R.id.item_btn_more);
        btn_more.setText(DataUtils.getInstance().getStrings().getLocker_more2());
        TextView item_name = findViewById(R.id.item_name);
        item_name.setText(DataUtils.getInstance().formatHtml(index.getTitle()));
        RecyclerView rv_recommend = findViewById(R.id.item_recycler_view);
        rv_recommend.setLayoutManager(manager);
        mAdapter = adapter;
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only item views tagged with a CartoonItem react to clicks.
                if (view.getTag() != null && (view.getTag() instanceof CartoonItem)) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // A non-empty jump url takes precedence over the details screen.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        HuaYanController.start(item.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        // NEW_TASK lets the start succeed when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        rv_recommend.setAdapter(mAdapter);
        btn_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the title shown at click time, i.e. the html-formatted text.
                startMore(((TextView) findViewById(R.id.item_name)).getText().toString());
            }
        });
        // The button shows only when is_more is exactly "1"; null or any other value hides it.
        btn_more.setVisibility("1".equals(index.getIs_more()) ? View.VISIBLE : View.GONE);
    }
}
