/*
 * Binds the cartoon home list, where each CartoonIndex row picks its layout by item type. The
 * constructor registers types 0 to 8 against layouts. convert switches on getItemType and passes
 * the row to a binder, which fetches the custom view inside that layout and hands it the item.
 * Express ad rows take their ad settings from AdPostManager rather than from the item, and the
 * fixed-route row ignores its data.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.cartoon.entity.CartoonIndex;
import com.kwai.livepartner.cartoon.view.CartoonBanner;
import com.kwai.livepartner.cartoon.view.CartoonsHorizontal;
import com.kwai.livepartner.cartoon.view.CartoonsVertical;
import com.kwai.livepartner.cartoon.view.CartoonsVerticalBig;
import com.kwai.livepartner.cartoon.view.CartoonsVerticalGrid;
import com.kwai.livepartner.manager.HuaYanController;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonAdapter extends BaseMultiItemQuickAdapter<CartoonIndex, BaseViewHolder> {
    /**
     * These type numbers must match the values CartoonIndex.getItemType returns, because convert
     * switches on the same numbers.
     */
    public CartoonAdapter(List<CartoonIndex> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_list_hor);
        addItemType(2, R.layout.item_cartoon_list_ver2);
        addItemType(3, R.layout.item_cartoon_list_ver1);
        addItemType(4, R.layout.item_cartoon_ver_big);
        addItemType(5, R.layout.item_index_adv);
        addItemType(6, R.layout.item_adv_express);
        addItemType(7, R.layout.item_cartoon_banner);
        addItemType(8, R.layout.item_cartoon_bixue);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonIndex item) {
        // A null row is left as inflated.
        if (item == null) return;
        switch (item.getItemType()) {
            case 1:
                // 横向推荐
                setDataHorizontal(helper, item);
                break;
            case 2:
                setItemVerticalGrid2(helper, item);
                break;
            // 纵向列表
            case 3:
                setItemVertical(helper, item);
                break;
            case 4:
                setItemVerticalBig(helper, item);
                break;
            case 5:
                setItemAdv(helper, item);
                break;
            case 6:
                setExpressAd(helper, item);
                break;
            case 7:
                setItemBanners(helper, item);
                break;
            case 8:
                setItemBx(helper, item);
                break;
            // Type 0 and any unlisted type keep their inflated layout without data.
            default:
                break;
        }
    }

    private void setItemBanners(BaseViewHolder helper, CartoonIndex item) {
        CartoonBanner banners = helper.getView(R.id.item_banners);
        // The banner view gets the row's banner list again on every bind, replacing the previous
        // one.
        banners.setNewData(item.getBanners());
    }

    private void setItemBx(BaseViewHolder helper, CartoonIndex item) {
        // The whole row opens one fixed HuaYanController route, so every row of this type goes to
        // the same place, whatever its data.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuaYanController.start("huayan://jump?type=102");
            }
        });
    }

    private void setItemAdv(BaseViewHolder helper, CartoonIndex item) {

    }

    /**
     * The ad config is fetched again on each bind, and loadAd runs every time such a row is bound,
     * including when it scrolls back into view. Nothing is loaded without a config or with an
     * empty ad code. The width is the screen width in dp minus 32; for example, 360 dp gives a 328
     * dp ad.
     */
    private void setExpressAd(BaseViewHolder helper, CartoonIndex item) {
        if (item != null) {
            ExpressAdView adView = helper.getView(R.id.express_ad);
            PostConfig postConfig = AdPostManager.getInstance().getAdStream();
            if (postConfig != null) {
                if (!TextUtils.isEmpty(postConfig.getAd_code())) {
                    adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 32);
                    adView.setAdType(postConfig.getAd_type());
                    adView.setAdSource(postConfig.getAd_source());
                    adView.setAdPost(postConfig.getAd_code());
                    adView.loadAd();
                }
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 横向推荐数据
     */
    private void setDataHorizontal(BaseViewHolder helper, final CartoonIndex item) {
        // All four book layouts use the id item_books but hold different view classes, so each
        // binder's typed getView must match the layout registered for its type.
        CartoonsHorizontal cartoons = helper.getView(R.id.item_books);
        cartoons.setBooks(item);
    }

    private void setItemVerticalGrid2(BaseViewHolder helper, CartoonIndex item) {
        CartoonsVerticalGrid cartoons = helper.getView(R.id.item_books);
        cartoons.setBooks(item);
    }

    private void setItemVertical(BaseViewHolder helper, CartoonIndex item) {
        CartoonsVertical cartoons = helper.getView(R.id.item_books);
        cartoons.setBooks(item);
    }

    private void setItemVerticalBig(BaseViewHolder helper, CartoonIndex item) {
        CartoonsVerticalBig cartoons = helper.getView(R.id.item_books);
        cartoons.setBooks(item);
    }
}
