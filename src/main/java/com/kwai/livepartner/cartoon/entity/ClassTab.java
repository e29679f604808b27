package com.kwai.livepartner.cartoon.entity;

public class ClassTab {

    public String title;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
