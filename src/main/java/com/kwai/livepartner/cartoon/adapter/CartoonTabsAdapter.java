/*
 * Binds each ClassTab as a tile holding its title and an icon loaded through ImageModel. On API 21
 * and later, the icon gets a ProviderLayout outline built from 5dp.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.ClassTab;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonTabsAdapter extends BaseQuickAdapter<ClassTab, BaseViewHolder> {

    public CartoonTabsAdapter(@Nullable List<ClassTab> data) {
        super(R.layout.item_cartoon_tabs, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ClassTab item) {
        // The ClassTab is stored as the view's tag, so code that holds only the view can read back
        // the bound tab.
        helper.itemView.setTag(item);
        ImageView classIcon = helper.getView(R.id.item_icon);
        helper.setText(R.id.item_title, item.getTitle());
        // Outline providers exist only from API 21, so older devices show the icon with no outline
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            classIcon.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5)));
        }
        ImageModel.getInstance().loadImage(classIcon, item.getIcon());
    }
}
