/*
 * Binds each CartoonItem into one fixed layout as a book cell: a status badge chosen from the
 * subscriber state, the title and a cover loaded through ImageModel. Every cell is given the
 * single height held in mItemHeight.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonFollowAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * This is computed once per adapter: screen width less dpToPxInt(76), divided by 3, then
     * scaled by 140/100 in integer steps. On a 1080px screen where dpToPxInt(76) is 228: 852 / 3 =
     * 284, and 284 * 140 / 100 = 397.
     */
    public final int mItemHeight = ((ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(76)) / 3) * 140 / 100;

    public CartoonFollowAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_follow, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            helper.itemView.setTag(item);
            ImageView bookStatus = helper.getView(R.id.item_book_status);
            // The badge is read from SubscriberManager again on every bind, so a change in status
            // shows up once rows are rebound.
            bookStatus.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            View bookGroup = helper.getView(R.id.item_book_group);
            bookGroup.getLayoutParams().height = mItemHeight;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bookGroup.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            helper.setText(R.id.item_book_title, item.getTitle());
            ImageView bookCover = helper.getView(R.id.item_book_cover);
            bookCover.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            ImageModel.getInstance().loadImage(bookCover, item.getCover());
        }
    }
}
