/*
 * Holds three string settings for the floating ad, a forbid flag, a cover image source and a web
 * page address, exposed as public fields and through getters and setters.
 */
package com.kwai.livepartner.window;

public class GlobalConfig {
    public String is_forbid;
    public String cover;
    public String h5;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(String is_forbid) {
        this.is_forbid = is_forbid;
    }
}
