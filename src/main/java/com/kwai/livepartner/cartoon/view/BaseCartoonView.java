/*
 * An abstract horizontal-or-vertical container that cartoon section views extend: each constructor
 * path ends by inflating the layout a subclass names through getLayoutId into this view.
 * Subclasses keep their presenter, adapter, data type and page in the public fields and override
 * the empty CartoonContract.View callbacks they need. The base class adds a gradient builder for
 * item styles, a lazily found "changed" button whose click runs changedNetData, and startMore,
 * which opens the more list for mData_type. Removing the view from its parent detaches and drops
 * the presenter.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.activity.CartoonMores2Activity;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.entity.ItemStyle;
import com.kwai.livepartner.manager.HuaYanController;

import java.util.List;

public abstract class BaseCartoonView<A extends BaseQuickAdapter, P extends BaseContract.BasePresenter>
        extends LinearLayout implements CartoonContract.View {
    /**
     * Presenter owned by this view; detachViewFromParent detaches it and sets it to null.
     */
    public P mPresenter;
    /**
     * Sent as the "data_type" extra by startMore, so subclasses must set it before the more button
     * can be used.
     */
    public String mData_type;
    /**
     * Page counter for paged loading; it starts at 1, not 0.
     */
    public int mPage = 1;
    public A mAdapter;
    public TextView mBtnChanged;

    public BaseCartoonView(Context context) {
        this(context, null);
    }

    public BaseCartoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor chain before any subclass field
        // initializers, so getLayoutId must return a constant and not read subclass instance
        // fields.
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    @Override
    public void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showErrorView(int errorType, String message) {

    }

    @Override
    public void showCartoons(List<CartoonItem> entities) {

    }

    @Override
    public void showAllCount(String count) {

    }

    @Override
    public void showCartoonData(CartoonData data) {

    }

    private int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * Picks a direction from the angle string, and anything other than "90", "180" or "270" (such
     * as "0") keeps LEFT_RIGHT. Example: angle "270" gives TOP_BOTTOM from the start color to the
     * end color. A null style or an empty angle skips the styled branch even when colors are set.
     * A bad color string makes Color.parseColor throw, which is caught, so both cases end in the
     * plain white gradient below.
     */
    public GradientDrawable getGradientDrawableByStyle(ItemStyle style) {
        try {
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            if (style != null && !TextUtils.isEmpty(style.getAngle())) {
                switch (style.getAngle()) {
                    case "90":
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                        break;
                    case "180":
                        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                        break;
                    case "270":
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        break;
                }
                return new GradientDrawable(orientation, new int[]{
                        parseColor(style.getStartColor()), parseColor(style.getEndColor())});
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Fallback for a missing style, an empty angle, or a failed parse: white to white, which
        // looks like a solid white fill.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                parseColor("#FFFFFF"), parseColor("#FFFFFF")});
    }

    /**
     * No-op hook that the click listener set in setChanged calls; subclasses override it to reload
     * or swap data.
     */
    public void changedNetData() {
    }

    public TextView getBtnChanged() {
        // Looks up the button once and caches it, and returns null when the inflated layout has no
        // view with that id.
        if (mBtnChanged == null && findViewById(R.id.item_btn_changed) != null) {
            mBtnChanged = findViewById(R.id.item_btn_changed);
        }
        return mBtnChanged;
    }

    /**
     * When the layout has no button, nothing is wired; otherwise each click calls the subclass's
     * changedNetData.
     */
    public void setChanged() {
        TextView btn = getBtnChanged();
        if (btn != null) {
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changedNetData();
                }
            });
        }
    }

    public void setChangedText(String text) {
        // The null check covers layouts that have no changed button.
        if (getBtnChanged() != null) {
            getBtnChanged().setText(text);
        }
    }

    public void startMore(String title) {
        // Passes the title and the current mData_type as extras.
        HuaYanController.startActivity(CartoonMores2Activity.class.getCanonicalName(),
                "data_type", mData_type, "title", title);
    }
}
