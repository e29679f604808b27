package com.kwai.livepartner.cartoon.entity;

import java.util.List;

public class CartoonDetails {

    public String cover;
    public String title;
    public String intro;
    public String follow;
    public String user_up;
    public String up_num;
    public String view_num;
    public String record_id;
    public List<Chapter> chapters;
    public List<Category> category;
    public List<Chat> comment;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getFollow() {
        return follow;
    }

    public String getUser_up() {
        return user_up;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getView_num() {
        return view_num;
    }

    public String getRecord_id() {
        return record_id;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Chat> getComment() {
        return comment;
    }
}
