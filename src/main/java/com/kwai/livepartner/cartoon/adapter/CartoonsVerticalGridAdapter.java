/*
 * Binds CartoonItem entries into two-column grid cells. The constructor derives one cover height
 * from half the usable screen width. convert applies that height, rounds the corners and loads the
 * landscape image, falling back to the cover when the landscape one is empty.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonsVerticalGridAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder>  {

    /** 118 / 172 */
    public final int mItemHeight;

    public CartoonsVerticalGridAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_ver_grid, data);
        // Division runs left to right, so the half-width is truncated before scaling. At 1080px
        // and 3x, (1080 - 90) / 2 = 495, then 495 * 118 / 172 = 339px.
        mItemHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(30.0F)) / 2 * 118 / 172;
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonItem item) {
        // A null item leaves the recycled cell as it was last bound.
        if (item ==  null) {
            return;
        }
        holder.itemView.setTag(item);
        holder.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_desc, item.getIntro());
        // cover
        ImageView bookCover = holder.getView(R.id.item_book_cover);
        bookCover.getLayoutParams().height = mItemHeight;
        ScreenUtils.getInstance().setViewRadiu(bookCover, ScreenUtils.getInstance().dpToPxInt(12.0F));
        ImageModel.getInstance().loadImage(
                bookCover, TextUtils.isEmpty(item.getCrosswise_img()) ? item.getCover() : item.getCrosswise_img()
        );
    }
}
