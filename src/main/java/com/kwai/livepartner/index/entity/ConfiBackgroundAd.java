package com.kwai.livepartner.index.entity;

public class ConfiBackgroundAd {

    public String full_screen_ad;
    public String table_screen_ad;
    public String start_screen_ad;

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }
}
