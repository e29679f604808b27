package com.kwai.livepartner.cartoon.entity;

import com.kwai.livepartner.admi.entity.PostConfig;

import java.util.List;

public class CartoonDataTemp {

    public List<CartoonIndex> title_list;
    public List<CartoonItem> new_list;
    public String item_category;
    public List<Banners> banners;
    public PostConfig ad_item_config;

    public List<CartoonIndex> getTitle_list() {
        return title_list;
    }

    public List<CartoonItem> getNew_list() {
        return new_list;
    }

    public String getItem_category() {
        return item_category;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
