package com.kwai.livepartner.cartoon.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwai.livepartner.admi.entity.PostConfig;

public class ChapterImage implements MultiItemEntity {

    public String img_path;
    public String width;
    public String height;
    public String jump_url;
    public PostConfig ad_config;

    public String getImg_path() {
        return img_path;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getJump_url() {
        return jump_url;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }

    @Override
    public int getItemType() {
        if (ad_config != null) {
            return 2;
        }
        return TextUtils.isEmpty(img_path) ? 0 : 1;
    }
}
