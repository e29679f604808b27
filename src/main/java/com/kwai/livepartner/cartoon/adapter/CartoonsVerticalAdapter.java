/*
 * Binds CartoonItem entries into ranked list rows. Each row shows the title, a TOP rank taken from
 * its adapter position, the intro, the star text, and a RatingStarBar driven by that same star
 * value. Each row also has a cover whose height is fixed once in the constructor. The item is kept
 * as the row view's tag for click handling.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.view.RatingStarBar;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /** 90dp * 106 / 90 */
    public final int mItemHeight;

    public CartoonsVerticalAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_ver, data);
        // Multiplying before dividing keeps precision. At 3x density, 90dp is 270px, which gives
        // 270 * 106 / 90 = 318px.
        mItemHeight = ScreenUtils.getInstance().dpToPxInt(90.0F) * 106 / 90;
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonItem item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item ==  null) {
            return;
        }
        holder.itemView.setTag(item);
        // ====static view====
        holder.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_top, String.format("TOP%s", holder.getAdapterPosition() + 1))
                .setText(R.id.item_book_desc, item.getIntro())
                .setText(R.id.item_book_rating_tv, item.getStar());
        // rating
        ((RatingStarBar) holder.getView(R.id.item_book_rating)).setRating(DataUtils.getInstance().parseInt(item.getStar(), 5));
        // cover
        ImageView bookCover = holder.getView(R.id.item_book_cover);
        // Only the height is forced, so the width comes from the layout.
        bookCover.getLayoutParams().height = mItemHeight;
        ScreenUtils.getInstance().setViewRadiu(bookCover, ScreenUtils.getInstance().dpToPxInt(12.0F));
        ImageModel.getInstance().loadImage(bookCover, item.getCover());
    }
}
