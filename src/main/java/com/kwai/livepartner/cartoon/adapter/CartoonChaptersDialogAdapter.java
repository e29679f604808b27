/*
 * Binds chapter rows for the dialog version of the chapter list. It keeps the current chapter id
 * with the same normalising rules as the main chapter adapter: "" on set, and "0" stored on an
 * empty get. Each row shows the chapter's cover, its name, a colour for current, read or unread,
 * and its add time. Unlike the main list, it sets no selected state on the row.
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

public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Never null after construction, because both constructors and the setter replace null with
     * "".
     */
    public String mCurrentReadChapter;

    /**
     * Calling this stores "0" when the id is empty, so later binds highlight a chapter whose id is
     * "0".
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

    public CartoonChaptersDialogAdapter(@Nullable List<Chapter> data) {
        this(data, null);
    }

    public CartoonChaptersDialogAdapter(@Nullable List<Chapter> data, String currentReadChapter) {
        super(R.layout.item_cartoon_dialog_chapters, data);
        mCurrentReadChapter = TextUtils.isEmpty(currentReadChapter) ? "" : currentReadChapter;
    }

    @Override
    public void convert(BaseViewHolder helper, Chapter item) {
        if (item == null) return;
        // 此 Item 关联集数数据
        helper.itemView.setTag(item);
        TextView name = helper.getView(R.id.item_name);
        // Same colour priority as the main list, written as a nested conditional: a
        // current-chapter match is orange, otherwise "1" in is_read is light grey, else dark.
        int nameColor = Color.parseColor(mCurrentReadChapter.equals(item.getId()) ? "#FF7800" : "1".equals(item.getIs_read()) ? "#CCCCCC" : "#333333");
        name.setTextColor(nameColor);
        // The badge is shown unless free is exactly "1".
        helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
        name.setText(item.getChapter_name());
        ImageView coverImage = helper.getView(R.id.item_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverImage.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3f)));
        }
        ((TextView) helper.getView(R.id.item_duration)).setText(item.getAddtime());
        // The cover outline is set only from API 21, where setOutlineProvider exists, before the
        // image is loaded.
        ImageModel.getInstance().loadImage(coverImage, item.getChaptercover());
    }
}
