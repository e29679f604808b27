/*
 * Shows one of three states in a compact layout: loading with a progress bar, empty with an icon,
 * or error with an icon, each with a line of text. Each show method makes the view visible and
 * sets text, icon and progress bar together, so calling another one switches state directly. Only
 * the error state makes the view clickable, and a click goes to the
 * StatusDataView.OnRefreshListener given to setOnRefreshListener. reset hides everything;
 * onDestroy also drops the listener.
 */
package com.kwai.livepartner.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.livepartner.R;

/**
 * 数据状态提示View（更小）
 */
public class DataStatusMini extends RelativeLayout implements View.OnClickListener {

    /**
     * References into the inflated layout, assigned once in init.
     */
    public TextView mTextView;
    public ImageView mEmptyImageView;
    public ProgressBar mLoadingView;
    public StatusDataView.OnRefreshListener mOnRefreshListener;


    public DataStatusMini(Context context) {
        this(context, null);
    }

    public DataStatusMini(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataStatusMini(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        View.inflate(context, R.layout.view_data_status_mini_layout, this);
        mTextView = findViewById(R.id.view_tv_status);
        mEmptyImageView = findViewById(R.id.view_ic_status);
        mLoadingView = findViewById(R.id.view_pg_bar);
        // Starts with the progress bar hidden; the spinner appears only after showLoadingView.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 展示加载框
     */
    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * for string RES
     */
    public void showEmptyView(int descriptionId, int iconResId) {
        // Resolves the string resource, then takes the same path as the String overload.
        showEmptyView(getContext().getResources().getString(descriptionId), iconResId);
    }

    /**
     * for string RES
     */
    public void showErrorView(int descriptionId, int iconResId) {
        showErrorView(getContext().getResources().getString(descriptionId), iconResId);
    }

    /**
     * 无数据 展示空view
     */
    public void showEmptyView() {
        showEmptyView("数据为空", R.drawable.ic_ucdbo_status_hwnt_empty);
    }

    /**
     * 无数据 展示空view
     */
    public void showEmptyView(String description) {
        showEmptyView(description, R.drawable.ic_ucdbo_status_hwnt_empty);
    }

    /**
     * 加载出错 展示错误view
     */
    public void showErrorView() {
        showErrorView("加载失败,点击重试", R.drawable.ic_dms_status_bbcix_error);
    }

    /**
     * 加载出错 展示错误view
     */
    public void showErrorView(String description) {
        showErrorView(description, R.drawable.ic_dms_status_bbcix_error);
    }

    /**
     * 加载中展示加载框
     */
    public void showLoadingView(String hint) {
        setVisibility(VISIBLE);
        // Clears a retry click left by the error state, so taps during loading do nothing.
        setOnClickListener(null);
        if (mTextView != null) {
            // A null or empty hint falls back to the default loading text.
            mTextView.setText(TextUtils.isEmpty(hint) ? "加载中,请稍后..." : hint);
        }
        if (mEmptyImageView != null) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            mEmptyImageView.setVisibility(INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
    }

    public void showEmptyView(String description, int iconResId) {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        if (mTextView != null) {
            mTextView.setText(description);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(iconResId);
        }
    }

    public void showErrorView(String description, int iconResId) {
        setVisibility(VISIBLE);
        if (mTextView != null) {
            mTextView.setText(description);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(iconResId);
        }
        // Set last; this is the only state in which a tap asks for a refresh.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set, e.g. after onDestroy.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * 重置UI
     */
    public void reset() {
        // Hides the whole view; any show method makes it visible again.
        setVisibility(GONE);
        setOnClickListener(null);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(INVISIBLE);
        }
        if (mTextView != null) {
            mTextView.setText("");
        }
    }

    public void onDestroy() {
        reset();
        this.mOnRefreshListener = null;
    }

    public void setOnRefreshListener(StatusDataView.OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }


}
