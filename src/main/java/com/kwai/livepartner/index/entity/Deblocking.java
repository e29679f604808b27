package com.kwai.livepartner.index.entity;

public class Deblocking {

    public String bgm;
    public String deblocking_submit;
    public String deblocking_tips;
    public String set_1_money;
    public String set_1_money_old;
    public String set_2_money;
    public String set_2_money_old;
    public String set_2_title;
    public String set_3_money;
    public String set_3_money_old;
    public String set_3_title;
    public String set_recrive;
    public String set_try;
    public String show_close;
    public String show_close_display;
    public String sub_tab;
    public String sub_title1;
    public String sub_title2;
    public String tag;
    public String tips;
    public TextAttribute text_attribute;

    public String getBgm() {
        return bgm;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public String getSet_1_money() {
        return set_1_money;
    }

    public String getSet_1_money_old() {
        return set_1_money_old;
    }

    public String getSet_2_money() {
        return set_2_money;
    }

    public String getSet_2_money_old() {
        return set_2_money_old;
    }

    public String getSet_2_title() {
        return set_2_title;
    }

    public String getSet_3_money() {
        return set_3_money;
    }

    public String getSet_3_money_old() {
        return set_3_money_old;
    }

    public String getSet_3_title() {
        return set_3_title;
    }

    public String getSet_recrive() {
        return set_recrive;
    }

    public String getSet_try() {
        return set_try;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getShow_close_display() {
        return show_close_display;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getSub_title1() {
        return sub_title1;
    }

    public String getSub_title2() {
        return sub_title2;
    }

    public String getTag() {
        return tag;
    }

    public String getTips() {
        return tips;
    }

    public TextAttribute getText_attribute() {
        return text_attribute;
    }
}
