/*
 * Horizontal bottom bar that rebuilds one equally weighted MainTabItem per TabTarget in
 * updataTabs. A tap reports the previous and new index to the listener and records the new one.
 * setCurrentPosition, called from the pager's page callback, unhighlights the old item and
 * highlights the new one.
 */
package com.kwai.livepartner.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.livepartner.index.entity.TabTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab栏
 */

public class MainTabView extends LinearLayout {
    /**
     * Items in tab order; each item's tag holds its index here.
     */
    public List<MainTabItem> mTabs;
    public OnTabSelectedListener mTabSelevtedListener;
    /**
     * Index of the last selected tab; it is read as the old index by both clicks and
     * setCurrentPosition.
     */
    public int mOldPosition;
    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.mTabSelevtedListener = listener;
    }

    public void setCurrentPosition(int position) {
        // Positions at or past the end are ignored. Example: with 4 tabs, setCurrentPosition(4)
        // returns with nothing changed.
        if (mTabs == null || mTabs.size() <= position) return;
        // Guards an old index left over from a longer tab list after a rebuild with fewer tabs.
        if (mTabs.size() > mOldPosition)
            mTabs.get(mOldPosition).setTabSelected(false);
        mTabs.get(position).setTabSelected(true);
        mOldPosition = position;
    }

    /**
     * 更新tab状态
     */
    public void updataTabs(List<TabTarget> tabList, int currentPositon) {

        // Views are removed first, so a null or empty list leaves the bar blank.
        removeAllViews();
        if (tabList != null && tabList.size() > 0) {
            if (mTabs == null)
                mTabs = new ArrayList<>();
            mTabs.clear();
            for (int i = 0; i < tabList.size(); i++) {

                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A weight of 1 on every item makes the tabs share the bar's width equally.
                itemLp.weight = 1.0f;
                TabTarget tab = tabList.get(i);
                MainTabItem item = new MainTabItem(getContext());
                mTabs.add(item);
                // The click handler reads this tag back to learn which index was tapped.
                item.setTag(i);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer position = (Integer) v.getTag();
                        // A tap does not highlight the item itself; the highlight comes through
                        // setCurrentPosition once the listener has moved the pager.
                        if (mTabSelevtedListener != null)
                            mTabSelevtedListener.onSelected(mOldPosition, position);
                        // Updated after the listener call, so the listener still receives the
                        // previous index as oldPosition.
                        mOldPosition = position;
                    }
                });
                addView(item, itemLp);
                //设置icon和文字
                item.setTab(tab);
                //位置匹配: after setTab, so a remote selected icon replaces the normal one
                if (i == currentPositon) {
                    item.setTabSelected(true);
                    mOldPosition = i;
                }
            }
        }
    }

    /**
     * Receives the previous and the tapped index when a tab item is clicked.
     */
    public interface OnTabSelectedListener {

        void onSelected(int oldPosition, int newPosition);

    }
}
