package com.kwai.livepartner.cartoon.entity;

public class Banners {

    public String id;
    public String jump_url;
    public String img_url;
    public String width;
    public String height;
    public String type;

    public String getId() {
        return id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }
}
