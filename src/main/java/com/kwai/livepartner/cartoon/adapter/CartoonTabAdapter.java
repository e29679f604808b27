/*
 * Binds a row of text tabs that all share one text color. The tab whose adapter position equals
 * mCurrentPosition is drawn bold with an indicator in that color. Every other tab gets a
 * transparent indicator.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String mTextColor = "#AE4065";
    /**
     * Changing this through setCurrentPosition redraws nothing; the caller must notify the adapter
     * so that both the old and the new tab rebind.
     */
    public int mCurrentPosition = 0;

    public CartoonTabAdapter(@Nullable List<String> data) {
        super(R.layout.item_cartoon_tab_layout, data);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public void setTextColor(String color) {
        this.mTextColor = color;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.itemView.setTag(item);
        TextView textView = helper.getView(R.id.item_text);
        View indicator = helper.getView(R.id.item_indicator);
        // mTextColor must be a string that Color.parseColor accepts, such as the default;
        // otherwise binding throws.
        textView.setTextColor(Color.parseColor(mTextColor));
        textView.setText(item);
        textView.getPaint().setFakeBoldText(mCurrentPosition == helper.getAdapterPosition());
        indicator.setBackgroundColor(Color.parseColor(mCurrentPosition == helper.getAdapterPosition() ?  mTextColor : "#00000000"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            indicator.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(2)));
        }
    }
}
