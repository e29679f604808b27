/*
 * One bottom-bar cell that inflates a layout with an icon and a text view. Its icon is either a
 * local selector drawable picked by target_id or a remote image loaded from a URL. setTabSelected
 * marks the text selected, then either swaps between the two stored URLs or marks the icon view
 * selected so a selector drawable can change state.
 */
package com.kwai.livepartner.index.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.index.entity.TabTarget;
import com.kwai.livepartner.utils.ImageModel;

public class MainTabItem extends LinearLayout {

    /**
     * Both are set only by the three-argument setNetTextIcon; setNetNormalIcon sets only the
     * normal one. setTabSelected uses URL swapping only when both are non-empty.
     */
    public String mImageNormal, mImageSelecte;

    public MainTabItem(Context context) {
        this(context, null);
    }


    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children to this view, which is what lets every later findViewById
        // find view_tab_text and view_tab_icon.
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void setTextIcon(String tabString, @DrawableRes int DrawableResId) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(tabString);
        setLocaIcon(DrawableResId);
    }

    public void setLocaIcon(@DrawableRes int DrawableResId) {
        ImageView iconView = findViewById(R.id.view_tab_icon);
        iconView.setImageResource(DrawableResId);
    }

    /**
     * Changes only the text; the current icon and stored URLs are kept.
     */
    public void setNetTextIcon(String tabString) {

        ((TextView) findViewById(R.id.view_tab_text)).setText(tabString);
    }

    public void setNetText(String tabString, String target_id) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(tabString);
        setTargetIdIcon(target_id);
    }

    /**
     * Records the URL before loading, so a later setTabSelected(false) can restore it when a
     * selected URL also exists.
     */
    public void setNetNormalIcon(String iconURL) {
        mImageNormal = iconURL;
        ImageView icon = findViewById(R.id.view_tab_icon);
        ImageModel.getInstance().loadImage(icon, iconURL);
    }

    /**
     * The URLs are stored before the normal icon is loaded, so setTabSelected can swap to the
     * selected one later.
     */
    public void setNetTextIcon(String tabString, String normalIconURL, String solectIconURL) {

        ((TextView) findViewById(R.id.view_tab_text)).setText(tabString);
        mImageNormal = normalIconURL;
        mImageSelecte = solectIconURL;
        setNetNormalIcon(normalIconURL);
    }


    /**
     * tab的状态设置
     */
    public void setTabSelected(boolean select) {
        ((TextView) findViewById(R.id.view_tab_text)).setSelected(select);

        //同时适配网络控制icon问题
        if (!TextUtils.isEmpty(mImageNormal) && !TextUtils.isEmpty(mImageSelecte))
            ImageModel.getInstance().loadImage((ImageView) findViewById(R.id.view_tab_icon),
                    select ? mImageSelecte : mImageNormal);
        else
            ((ImageView) findViewById(R.id.view_tab_icon)).setSelected(select);

    }

    public void setTab(TabTarget tab) {
        // Remote icons are used only when both URLs are non-empty; otherwise the icon falls back
        // to a local drawable chosen by target_id.
        if (TextUtils.isEmpty(tab.getIcon()) || TextUtils.isEmpty(tab.getIcon_check()))
            setNetText(tab.getText(), tab.getTarget_id());
        else
            setNetTextIcon(tab.getText(), tab.getIcon(), tab.getIcon_check());
    }

    /**
     * Two-step mapping from id string to drawable. Example: "3" becomes 2 and sets the collect
     * selector, while "7" or "" stays -1 and falls to the index selector. A null target_id throws
     * in the string switch.
     */
    public void setTargetIdIcon(String target_id) {
        int id = -1;
        switch (target_id) {
            case "1":
                id = 0;
                break;
            case "2":
                id = 1;
                break;
            case "3":
                id = 2;
                break;
            case "4":
                id = 3;
                break;
        }
        ImageView iconView = findViewById(R.id.view_tab_icon);
        switch (id) {
            case 0:
                iconView.setImageResource(R.drawable.tab_index_selector);
                break;
            case 1:
                iconView.setImageResource(R.drawable.tab_welfare_selector);
                break;
            case 2:
                iconView.setImageResource(R.drawable.tab_collect_selector);
                break;
            case 3:
                iconView.setImageResource(R.drawable.tab_mine_selector);
                break;
            default:
                iconView.setImageResource(R.drawable.tab_index_selector);
                break;
        }


    }
}
