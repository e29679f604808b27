/*
 * Plain data holder for one navigation tab, filled field by field through public fields or
 * setters. It carries display text, two icon URLs, size and image fields, a type, a target_id and
 * an optional list of child tabs of the same type, so tabs can nest.
 */
package com.kwai.livepartner.index.entity;

import java.util.List;

/**
 * @描述: 控制跳转类
 */
public class TabTarget {

    /**
     * target_id 1 首页 2福利  3 收藏  4 我的
     */

    public String height;
    /**
     * Used by MainTabItem.setTab together with icon_check: remote icons are loaded only when both
     * are non-empty, otherwise target_id picks a local drawable.
     */
    public String icon;
    public String icon_check;

    public String img_url;
    public String show_index;
    public String text;
    public String type;
    public String width;
    /**
     * Read by MainTabItem.setTargetIdIcon only when an icon URL is missing. There it must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    public String target_id;

    /**
     * Holds child tabs of the same type; may be null.
     */
    public List<TabTarget> son_page;

    public String getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_check() {
        return icon_check;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getShow_index() {
        return show_index;
    }

    public List<TabTarget> getSon_page() {
        return son_page;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_check(String icon_check) {
        this.icon_check = icon_check;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public void setSon_page(List<TabTarget> son_page) {
        this.son_page = son_page;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
