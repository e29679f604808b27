/*
 * Binds chat rows: nickname, time, content and avatar from each Chat. The nickname goes through
 * DataUtils.decodeString and the content through formatHtml, while the time is shown as given. The
 * avatar gets a ProviderLayout outline built from 4dp on API 21 and later before its image loads.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.Chat;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonChatsAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {

    public CartoonChatsAdapter(@Nullable List<Chat> data) {
        super(R.layout.item_cartoon_chats, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Chat item) {
        if (item == null) return;
        // Only the name and content are transformed; the time text is passed through unchanged.
        helper.setText(R.id.item_chat_nickname, DataUtils.getInstance().decodeString(item.getName()))
                .setText(R.id.item_chat_time, item.getTime())
                .setText(R.id.item_chat_content, DataUtils.getInstance().formatHtml(item.getContent()));
        ImageView avatar = helper.getView(R.id.item_chat_avatar);
        // setOutlineProvider needs API 21, so older devices load the avatar without the outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(4f)));
        }
        ImageModel.getInstance().loadImage(avatar, item.getAvatar());
    }
}
