package com.kwai.livepartner.cartoon.entity;

public class Category {

    public String title;
    public String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
