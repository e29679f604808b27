/*
 * Binds CartoonItem entries into wide banner-style rows with a title, an intro and a rounded
 * cover. The cover height is computed once from the screen width and applied on every bind. The
 * landscape image is used when it is present, and otherwise the regular cover.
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

public class CartoonsVerticalBigAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /* 175 / 357 */
    public final int mItemHeight;

    public CartoonsVerticalBigAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_ver_big, data);
        // The screen width minus 18dp is scaled by 175/357. At 1080px and 3x density, (1080 - 54)
        // * 175 / 357 = 502px after truncation.
        mItemHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(18.0F)) * 175 / 357;
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonItem item) {
        if (item == null) {
            return;
        }
        // Keeping the item as the tag lets click handlers recover it from the row view.
        holder.itemView.setTag(item);
        // static title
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
