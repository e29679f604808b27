package com.kwai.livepartner.index.entity;

public class CoustomConfig {

    public String startime;
    public String endtime;

    public String getStartime() {
        return startime;
    }

    public String getEndtime() {
        return endtime;
    }
}
