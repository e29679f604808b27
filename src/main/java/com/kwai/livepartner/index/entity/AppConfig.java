package com.kwai.livepartner.index.entity;

import com.kwai.livepartner.admi.entity.AdvPostConfig;
import com.kwai.livepartner.admi.entity.MobSdk;
import com.kwai.livepartner.admi.entity.Tips;
import com.kwai.livepartner.window.GlobalConfig;

import java.util.List;

public class AppConfig {

    public MobSdk mob_sdk;
    public String is_majia;
    public List<TabTarget> main_content;
    public String show_main_position;
    public GlobalConfig cpl_ad;
    public CoustomConfig youxun_dingzhi_config;
    public String is_youxun;
    public ConfiBackgroundAd change_app_ad_config;
    public VipNumConfig vip_num_config;
    public List<String> black_package;
    public ConfigAdScene insert_ad_scene;
    public String main_play_reward_video_enable;
    public String super_ad_offon;
    public AdvPostConfig ad_code_config;
    public Deblocking deblocking;
    public DownloadConfig down_info;
    public String game_url;
    public List<String> index_category_config;
    public String init_number_people;
    public Tips video_ad_popup;

    public MobSdk getMob_sdk() {
        return mob_sdk;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public String getShow_main_position() {
        return show_main_position;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }

    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public ConfiBackgroundAd getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public VipNumConfig getVip_num_config() {
        return vip_num_config;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public ConfigAdScene getInsert_ad_scene() {
        return insert_ad_scene;
    }

    public String getMain_play_reward_video_enable() {
        return main_play_reward_video_enable;
    }

    public String getSuper_ad_offon() {
        return super_ad_offon;
    }

    public AdvPostConfig getAd_code_config() {
        return ad_code_config;
    }

    public Deblocking getDeblocking() {
        return deblocking;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public String getGame_url() {
        return game_url;
    }

    public List<String> getIndex_category_config() {
        return index_category_config;
    }

    public String getInit_number_people() {
        return init_number_people;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }
}
