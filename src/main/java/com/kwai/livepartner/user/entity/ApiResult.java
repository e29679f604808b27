/*
 * Plain holder for two string values, up and click_ad, with public fields and matching getters and
 * setters.
 */
package com.kwai.livepartner.user.entity;

public class ApiResult {
    public String up;
    public String click_ad;

    public String getUp() {
        return up;
    }

    public String getClick_ad() {
        return click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }
}
