/*
 * Binds CartoonItem entries into square cover cells sized so that three fit across the screen. The
 * constructor computes one shared width from the screen width, and convert applies it to each
 * recycled cell before it sets the title, intro and cover image. The item is stored as the row
 * view's tag so that click handlers can read it back.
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

public class CartoonsHorizontalAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /** (screen width - 57dp) / 3 */
    public final int mItemWidth;

    public CartoonsHorizontalAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_hor, data);
        // Integer division truncates the result. On a 1080px screen at 3x density, (1080 - 171) /
        // 3 = 303px.
        mItemWidth = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(57.0F)) / 3;
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonItem item) {
        if (item == null) {
            return;
        }
        holder.itemView.setTag(item);
        ImageView bookCover = holder.getView(R.id.item_book_cover);
        // Width and height both take mItemWidth, so the cover is square and the root cell matches
        // its width.
        bookCover.getLayoutParams().width = mItemWidth;
        bookCover.getLayoutParams().height = mItemWidth;
        holder.getView(R.id.item_root_item).getLayoutParams().width = mItemWidth;
        ScreenUtils.getInstance().setViewRadiu(bookCover, ScreenUtils.getInstance().dpToPxInt(12.0F));
        // The landscape image is preferred, and the plain cover is loaded only when the landscape
        // one is null or empty.
        holder.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_desc, item.getIntro());
        // cover
        ImageModel.getInstance().loadImage(
                bookCover, TextUtils.isEmpty(item.getCrosswise_img()) ? item.getCover() : item.getCrosswise_img()
        );
    }
}
