/*
 * Describes one ad slot: the network (ad_source) and placement (ad_code) to use, its format, and
 * display rules. ForegStartActivity reads ad_source and ad_code and closes the splash when either
 * is null or empty. Every value, numeric ones included, is a String, so callers must parse
 * delayed_second, prob and show_index themselves.
 */
package com.kwai.livepartner.admi.entity;

public class PostConfig {

    public String ad_code;  //广告码
    public String ad_source; //广告来源
    public String ad_type; //广告类型 1信息流 2插屏 3banner 4激励 5全屏 6开屏
    /**
     * Defaults to "0", so an entry whose config never sets it carries a zero-second delay.
     */
    public String delayed_second = "0"; //多少秒后显示
    public String is_click; //是否允许点击
    /**
     * Stored as text with no range check here; a value outside what callers expect passes through
     * unchanged.
     */
    public String prob; //概率
    public String show_index; //在章节的第几个显示

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getIs_click() {
        return is_click;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
