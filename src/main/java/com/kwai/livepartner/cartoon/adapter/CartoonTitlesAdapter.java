/*
 * Binds each CartoonItem as a list row: a bold title, the intro, the tags, a status badge chosen
 * from the subscriber state, and a cover of fixed height loaded through ImageModel.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonTitlesAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * The height is fixed per adapter rather than tied to screen width: dpToPxInt(80) scaled by
     * 105/78 in integer math. If dpToPxInt(80) gives 240, the cover is 240 * 105 / 78 = 323 pixels
     * tall.
     */
    public final int mItemHeight = ScreenUtils.getInstance().dpToPxInt(80) * 105 / 78;

    public CartoonTitlesAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_titles, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            helper.itemView.setTag(item);
            TextView title = helper.getView(R.id.item_title);
            title.setText(item.getTitle());
            // Fake bold is set on the title's own paint on every bind, so recycled rows stay bold.
            title.getPaint().setFakeBoldText(true);
            ImageView bookStatus = helper.getView(R.id.item_book_status);
            bookStatus.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            helper.setText(R.id.item_desp, item.getIntro())
                    .setText(R.id.item_dec, item.getTags());
            ImageView cover = helper.getView(R.id.item_cover);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cover.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            // Only the cover height is forced here; its width still comes from the layout.
            cover.getLayoutParams().height = mItemHeight;
            cover.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            ImageModel.getInstance().loadImage(cover, item.getCover());
        }
    }
}
