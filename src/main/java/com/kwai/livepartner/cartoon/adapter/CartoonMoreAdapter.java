/*
 * Binds a mixed list of CartoonItem rows as wide book entries. convert chooses the binder from the
 * item's type. Type 1 shows a row of outlined category chips built in code, then the title, the
 * intro and a cover with rounded corners. Type 3 is an express ad set up from the shared ad
 * stream. The chips are rebuilt from the item's categories on every bind, so the chip row always
 * matches the item now bound.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.entity.Category;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.CartoonTextView;

import java.util.List;

public class CartoonMoreAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {

    public final int mItemHeight = ((ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dpToPxInt(39)) / 3) * 150 / 112;

    public CartoonMoreAdapter(@Nullable List<CartoonItem> data) {
        super(data);
        addItemType(0, R.layout.item_recyler_unkonwn);
        addItemType(1, R.layout.item_cartoon_item_more);
        addItemType(2, R.layout.item_adv);
        addItemType(3, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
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
            LinearLayout container = helper.getView(R.id.item_book_category);
            // A recycled row still holds the previous item's chips, so they are cleared before new
            // ones are added; without this, chips would pile up across binds.
            container.removeAllViews();
            container.setOrientation(LinearLayout.HORIZONTAL);
            List<Category> bookCategories = item.getCategory();
            // A null or empty category list hides the container entirely, so the row gives no
            // space to chips.
            if (bookCategories != null && bookCategories.size() > 0) {
                container.setVisibility(View.VISIBLE);
                final int horizontalPadding = ScreenUtils.getInstance().dpToPxInt(6);
                final int margin = ScreenUtils.getInstance().dpToPxInt(8);
                for (Category category : bookCategories) {
                    // Each chip is a fixed 20dp tall and as wide as its text plus 6dp of padding
                    // on each side, with an 8dp gap after it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.getInstance().dpToPxInt(20));
                    CartoonTextView cartoonTextView = new CartoonTextView(container.getContext());
                    // Both the normal and the selected background are fully transparent, so only
                    // the stroke and the text color show.
                    cartoonTextView.setBackGroundColor(Color.parseColor("#00000000"));
                    cartoonTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    cartoonTextView.setRadius(ScreenUtils.getInstance().dpToPxInt(20));
                    cartoonTextView.setStroke(ScreenUtils.getInstance().dpToPxInt(1));
                    // The category's own color string is used for both stroke and text when
                    // present, otherwise the fixed fallback. Color.parseColor throws
                    // IllegalArgumentException for a string it cannot parse, which aborts the
                    // bind.
                    cartoonTextView.setStrokeColor(Color.parseColor(!TextUtils.isEmpty(category.getColor()) ? category.getColor() : "#A47AE0"));
                    cartoonTextView.setTextColor(Color.parseColor(!TextUtils.isEmpty(category.getColor()) ? category.getColor() : "#A47AE0"));
                    // The text size is given in dp units rather than sp, so it does not follow the
                    // user's font scale setting.
                    cartoonTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    cartoonTextView.setGravity(Gravity.CENTER);
                    // Dropping the font padding lets the text sit centered inside the fixed 20dp
                    // height.
                    cartoonTextView.setIncludeFontPadding(false);
                    params.setMargins(0, 0, margin, 0);
                    cartoonTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    cartoonTextView.setText(category.getTitle());
                    params.gravity = Gravity.CLIP_VERTICAL;
                    container.addView(cartoonTextView, params);
                }
            } else {
                container.setVisibility(View.GONE);
            }
            helper.setText(R.id.item_book_title, item.getTitle())
                    .setText(R.id.item_book_desc, item.getIntro());
            ImageView bookCover = helper.getView(R.id.item_book_cover);
            ScreenUtils.getInstance().setViewRadiu(bookCover, ScreenUtils.getInstance().dpToPxInt(16));
            ImageModel.getInstance().loadImage(bookCover, item.getCover());
        }
    }

    private void setAd(BaseViewHolder helper, CartoonItem item) {
    }

    private void setExpressAd(BaseViewHolder helper, CartoonItem item) {
        if (item != null) {
            ExpressAdView adView = helper.getView(R.id.express_ad);
            // The ad settings are read from the shared AdPostManager stream on every bind. With no
            // config or an empty ad code, the row is left as inflated.
            PostConfig postConfig = AdPostManager.getInstance().getAdStream();
            if (postConfig == null || TextUtils.isEmpty(postConfig.getAd_code())) return;
            // The width in dp is the screen width less 32, so a 360dp screen gives 328.
            adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP() - 32f);
            adView.setAdType(postConfig.getAd_type());
            adView.setAdSource(postConfig.getAd_source());
            adView.setAdPost(postConfig.getAd_code());
            adView.loadAd();
        }
    }

}
