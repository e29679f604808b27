package com.kwai.livepartner.cartoon.entity;

import com.kwai.livepartner.admi.entity.PostConfig;

import java.util.List;

public class CartoonInfo {

    public List<CartoonItem> list;
    public String count;
    public PostConfig ad_item_config;

    public List<CartoonItem> getList() {
        return list;
    }

    public String getCount() {
        return count;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
