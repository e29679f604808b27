package com.kwai.livepartner.cartoon.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;
import com.kwai.livepartner.utils.DataUtils;

import java.util.List;

public class CartoonIndex implements MultiItemEntity {

    public String item_category;
    public String title;
    public String type;
    public String is_more;
    public List<CartoonItem> list;
    public List<Banners> banners;
    public ItemStyle style;
    public transient KsFeedAd ksFeedAd;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIs_more() {
        return is_more;
    }

    public List<CartoonItem> getList() {
        return list;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    @Override
    public int getItemType() {
        return DataUtils.getInstance().parseInt(item_category);
    }
}
