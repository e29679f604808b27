package com.kwai.livepartner.cartoon.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;
import com.kwai.livepartner.utils.DataUtils;

import java.util.List;

public class CartoonItem implements MultiItemEntity {

    public String id;
    public String cover;
    public String jump_url;
    public String title;
    public String intro;
    public String tags;
    public String crosswise_img;
    public String star;
    public List<Category> category;
    public String item_category;
    public transient KsFeedAd ksFeedAd;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getTags() {
        return tags;
    }

    public String getCrosswise_img() {
        return crosswise_img;
    }

    public String getStar() {
        return star;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(item_category) ? 1 : DataUtils.getInstance().parseInt(item_category);
    }
}
