package com.kwai.livepartner.index.entity;

public class ConfigActivity {

    public String small_show;
    public String jump_url;

    public String getSmall_show() {
        return small_show;
    }

    public String getJump_url() {
        return jump_url;
    }
}
