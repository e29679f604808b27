package com.kwai.livepartner.cartoon.entity;

import java.util.List;

public class IndexHeader {

    public String message;
    public List<CartoonItem> banners;
    public List<ClassTab> type;

    public String getMessage() {
        return message;
    }

    public List<CartoonItem> getBanners() {
        return banners;
    }

    public List<ClassTab> getType() {
        return type;
    }
}
