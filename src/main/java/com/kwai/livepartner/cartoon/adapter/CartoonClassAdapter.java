/*
 * Binds a mixed list of CartoonItem rows into a grid. convert dispatches on the item's type: type
 * 1 becomes a book cell with a status badge, a title, formatted category text and a cover, and
 * type 3 becomes an express ad set up from the shared ad stream. onAttachedToRecyclerView installs
 * a span lookup, so book cells sit three to a row while rows of any other type take a whole row.
 * Every book cell uses the single height held in mItemHeight.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.model.AppGridLayoutManager;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonClassAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * This is computed once, when the adapter is built, from a third of the screen width less
     * dpToPxInt(39), scaled by 150/112 in integer steps. For a 1080px screen where dpToPxInt(39)
     * gives 117: (1080 - 117) / 3 = 321, then 321 * 150 / 112 = 429.
     */
    public final int mItemHeight = ((ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(39)) / 3) * 150 / 112;

    public CartoonClassAdapter(@Nullable List<CartoonItem> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_item_class);
        addItemType(2, R.layout.item_adv);
        addItemType(3, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        // A null item, or a type with no case such as 0, leaves the inflated layout exactly as it
        // was.
        if (item != null) {
            switch (item.getItemType()) {
                case 1:
                    setCartoonData(helper, item);
                    break;
                case 2:
                    setAd(helper, item);
                    break;
                case 3:
                    setExpressAd(helper, item);
                    break;
            }
        }
    }

    private void setCartoonData(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            helper.itemView.setTag(item);
            ImageView bookStatus = helper.getView(R.id.item_book_status);
            bookStatus.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            View bookGroup = helper.getView(R.id.item_book_group);
            // Overriding the layout height with mItemHeight gives every book cell in the grid the
            // same height, whatever cover is loaded.
            bookGroup.getLayoutParams().height = mItemHeight;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bookGroup.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3)));
            }
            helper.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_category, CartoonUtils.getInstance().formatBookCategory(item.getCategory()));
            ImageView bookCover = helper.getView(R.id.item_book_cover);
            bookCover.setImageResource(SubscriberManager.getInstance().isBookSuperUser() ? R.drawable.ic_qovv_status_evna_vip : R.drawable.ic_gosgi_status_brc_noimal);
            ImageModel.getInstance().loadImage(bookCover, item.getCover());
        }
    }

    private void setAd(BaseViewHolder helper, CartoonItem item) {
    }

    private void setExpressAd(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            ExpressAdView adView = helper.getView(R.id.express_ad);
            // The config is read from the shared AdPostManager on every bind rather than from the
            // item, so every express ad row gets the same stream settings. With no config or an
            // empty ad code, the row is left unconfigured and no ad is loaded.
            PostConfig postConfig = AdPostManager.getInstance().getAdStream();
            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) return;
            // The width is in dp: screen width less 32, so a 360dp screen gives a 328dp ad.
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 32f);
            adView.setAdType(postConfig.getAd_type());
            adView.setAdSource(postConfig.getAd_source());
            adView.setAdPost(postConfig.getAd_code());
            adView.loadAd();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if an AppGridLayoutManager is already set on the
        // RecyclerView when the adapter attaches. A manager set later, or one of any other kind,
        // gets no lookup from this adapter.
        if (manager != null && manager instanceof AppGridLayoutManager) {
            ((AppGridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only book items share a row; every other type spans the full width
                    return getItemViewType(position) != 1 ? 3 : 1;
                }
            });
        }
    }
}
