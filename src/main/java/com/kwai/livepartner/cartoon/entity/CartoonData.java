package com.kwai.livepartner.cartoon.entity;

import com.kwai.livepartner.admi.entity.PostConfig;

import java.util.List;

public class CartoonData {

    public List<CartoonIndex> book_list;
    public PostConfig ad_item_config;
    public CartoonIndex banners;

    public List<CartoonIndex> getBook_list() {
        return book_list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public CartoonIndex getBanners() {
        return banners;
    }

    public void setBook_list(List<CartoonIndex> book_list) {
        this.book_list = book_list;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
