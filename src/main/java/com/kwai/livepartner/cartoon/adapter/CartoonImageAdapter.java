/*
 * Binds a chapter's list of pages. Type 1 rows show one page image, sized to the full screen width
 * and loaded through ImageModel.loadCartoonImage. Type 2 rows are express ads configured from the
 * ad settings that the item itself carries. convert picks the binder from the item's type and
 * skips null items, and type 0 rows are inflated but left unbound.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.cartoon.entity.ChapterImage;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonImageAdapter extends BaseMultiItemQuickAdapter<ChapterImage, BaseViewHolder> {

    public CartoonImageAdapter(@Nullable List<ChapterImage> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_image);
        addItemType(2, R.layout.item_recyler_space_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, ChapterImage item) {
        if (item != null) {
            switch (item.getItemType()) {
                case 1:
                    setImageData(helper, item);
                    break;
                case 2:
                    setItemAdView(helper, item);
                    break;
            }
        }
    }

    private void setImageData(BaseViewHolder helper, ChapterImage item) {
        if (item != null) {
            helper.itemView.setTag(item);
            ImageView image = helper.getView(R.id.item_chapter_image);
            // Scales the page to full screen width while keeping its aspect ratio. Width "800" and
            // height "1200" on a 1080px screen give 1080 * 1200 / 800 = 1620. If the height is
            // empty or the width is not a positive number, the height stays as the layout or
            // previous bind left it.
            if (!TextUtils.isEmpty(item.getHeight()) && DataUtils.getInstance().parseInt(item.getWidth()) > 0) {
                // Multiplying before dividing keeps the ratio from being truncated first. Width
                // 800 and height 600 on a 1080px screen give 1080 * 600 / 800 = 810, whereas 600 /
                // 800 done first would be 0.
                int itemHeight = ScreenUtils.getInstance().getScreenWidth() * DataUtils.getInstance().parseInt(item.getHeight()) / DataUtils.getInstance().parseInt(item.getWidth());
                image.getLayoutParams().height = itemHeight;
            }
            ImageModel.getInstance().loadCartoonImage(image, item.getImg_path());
        }
    }


    private void setItemAdView(BaseViewHolder helper, ChapterImage item) {
        // Unlike the list adapters, the ad settings come from the item's own ad config, so each ad
        // row can carry its own source, type and code. A row without a config stays as inflated.
        if (item != null && item.getAd_config() != null) {
            PostConfig ad = item.getAd_config();
            ExpressAdView adView = helper.getView(R.id.item_recycler_space_ad);
            adView.setAdSource(ad.getAd_source());
            adView.setAdType(ad.getAd_type());
            adView.setAdPost(ad.getAd_code());
            // The ad takes the whole screen width in dp, with no side margin subtracted.
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            adView.loadAd();
        }
    }

}
