/*
 * Groups ad slot configs by format: each field is a list of PostConfig entries for one ad type,
 * numbered as in the field comments, from stream (1) to splash (6). Every list is null until its
 * setter runs, so callers must check for null before iterating. The class only stores the lists;
 * which entry of a list gets used is chosen by the callers.
 */
package com.kwai.livepartner.admi.entity;

import java.util.List;

public class AdvPostConfig {

    //信息流-1
    public List<PostConfig> ad_stream;
    //插屏-2
    public List<PostConfig> ad_insert;
    //Banner-3
    public List<PostConfig> ad_banner;
    //激励视频-4
    public List<PostConfig> ad_reward;
    //全屏视频-5
    public List<PostConfig> ad_full;
    //闪屏-6
    public List<PostConfig> ad_splash;

    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public void setAd_banner(List<PostConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public void setAd_full(List<PostConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public void setAd_insert(List<PostConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<PostConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<PostConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<PostConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }
}
