/*
 * Binds a book's chapter list, marking the chapter being read and the chapters already read. The
 * current chapter id is kept as a string and compared with each Chapter id in convert to pick the
 * text colour and the selected state. The setter and the constructors turn null or empty into "",
 * while getCurrentChapter turns an empty value into "0" and stores it, so calling the getter
 * changes what convert compares against. setCurrentChapter only stores the id; rows change on
 * their next bind.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.Chapter;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonChaptersAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Never null after construction, because both constructors and the setter map null to "", so
     * equals in convert cannot be called on null.
     */
    public String mCurrentReadChapter;

    /**
     * Calling this has a side effect: an empty id becomes "0" and is kept. After that, a chapter
     * whose id is "0" is drawn as the current one.
     */
    public String getCurrentChapter() {
        if (TextUtils.isEmpty(mCurrentReadChapter)) {
            mCurrentReadChapter = "0";
        }
        return mCurrentReadChapter;
    }

    public void setCurrentChapter(String currentChapter) {
        mCurrentReadChapter = TextUtils.isEmpty(currentChapter) ? "" : currentChapter;
    }

    public CartoonChaptersAdapter(@Nullable List<Chapter> data) {
        this(data, null);
    }

    public CartoonChaptersAdapter(@Nullable List<Chapter> data, String currentReadChapter) {
        super(R.layout.item_cartoon_chapters, data);
        mCurrentReadChapter = TextUtils.isEmpty(currentReadChapter) ? "" : currentReadChapter;
    }

    @Override
    public void convert(BaseViewHolder helper, Chapter item) {
        if (item == null) return;
        // 此 Item 关联集数数据
        helper.itemView.setTag(item);
        TextView name = helper.getView(R.id.item_name);
        int nameColor;
        // Colour priority: the current chapter is orange, otherwise read chapters ("1") are light
        // grey and the rest dark. A null chapter id never matches.
        if(mCurrentReadChapter.equals(item.getId())){
            nameColor = Color.parseColor("#FF7800");
        }else {
            nameColor = Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#333333");
        }
        name.setTextColor(nameColor);
        // The status badge is hidden only when free is exactly "1"; any other value, null
        // included, shows it.
        helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
        name.setText(item.getChapter_name());
        // The selected state follows the same current-chapter test as the orange text, so the two
        // stay in step.
        helper.getView(R.id.item_root_item).setSelected(mCurrentReadChapter.equals(item.getId()));
        ImageView coverImage = helper.getView(R.id.item_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverImage.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3f)));
        }
        ImageModel.getInstance().loadImage(coverImage, item.getChaptercover());
    }
}
