/*
 * Holds 75 named text values as public String fields, each with a getter that returns it
 * unchanged. The class has no setters and no logic. Values arrive only by direct assignment to the
 * fields from outside, and readers may use either the field or its getter. Every field begins as
 * the empty string, so a value that was never assigned reads as "" rather than null.
 */
package com.kwai.livepartner.index.entity;

/**
 * Fields are public and non-final, so any holder of an instance can overwrite a value. The getters
 * add no check and no copy, and every later getter call sees a change made through a field.
 */
public class Strings {

    /**
     * The first 13 fields share the ad_ prefix, and 11 of those share ad_unknown_. All fields are
     * sorted by name in ASCII order, and the getters below follow the same order, so keeping that
     * order keeps the two lists aligned.
     */
    public String ad_close = "";
    public String ad_play_error = "";
    public String ad_unknown_ad = "";
    public String ad_unknown_appid = "";
    public String ad_unknown_config = "";
    public String ad_unknown_context = "";
    public String ad_unknown_error = "";
    public String ad_unknown_loading = "";
    public String ad_unknown_postid = "";
    public String ad_unknown_source = "";
    public String ad_unknown_success = "";
    public String ad_unknown_try = "";
    public String ad_unknown_type = "";
    public String chapter_back = "";
    public String class_title = "";
    public String details_chapter = "";
    public String details_chapter_list = "";
    public String details_commend = "";
    public String details_like = "";
    /**
     * Some names come in pairs where one adds a _tips suffix, such as details_login_error and
     * splash_init_error. Each pair is two independent fields, so filling one leaves the other at
     * its own value.
     */
    public String details_login_error = "";
    public String details_login_error_tips = "";
    public String details_look = "";
    public String dwn_ing = "";
    public String dwn_install = "";
    public String dwn_int = "";
    public String dwn_now = "";
    public String dwn_open = "";
    public String dwn_submit = "";
    public String dwn_tips = "";
    public String follow = "";
    public String loading = "";
    public String loading_error = "";
    public String locker_more2 = "";
    public String perview_continue = "";
    public String perview_no = "";
    public String recommend_title = "";
    public String requst_empty = "";
    public String requst_error = "";
    public String requst_recommend = "";
    public String setting_cache = "";
    public String setting_user = "";
    public String setting_version = "";
    public String splash_init_error = "";
    public String splash_init_error_tips = "";
    public String splash_init_try = "";
    public String super_deblocking_submit = "";
    public String super_people = "";
    public String super_recive_success = "";
    public String super_tips_submit = "";
    public String super_tips_title = "";
    public String super_unlock_submit = "";
    public String super_unlock_title = "";
    public String super_unlocker = "";
    public String sync_error = "";
    public String task_error = "";
    public String task_finish = "";
    public String task_goto = "";
    /**
     * task_step1, task_step2 and task_step3 are separate fields rather than a list, so a further
     * step needs its own field and getter.
     */
    public String task_step1 = "";
    public String task_step2 = "";
    public String task_step3 = "";
    public String task_step_title = "";
    public String task_success = "";
    public String task_tips = "";
    public String task_title = "";
    public String text_changed = "";
    public String text_channel = "";
    public String text_channel_assets = "";
    public String text_next = "";
    public String text_total_cartoon = "";
    public String text_version = "";
    public String unlocker_all = "";
    public String unlocker_more_chapter = "";
    public String vip_free_invalid = "";
    public String vip_invalid = "";
    public String zhuanchang = "";

    /**
     * Each getter is a plain read of the field with the same name and does not trim, default or
     * format it. A field that is assigned null therefore comes back as null.
     */
    public String getAd_close() {
        return ad_close;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public String getChapter_back() {
        return chapter_back;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getDetails_chapter() {
        return details_chapter;
    }

    public String getDetails_chapter_list() {
        return details_chapter_list;
    }

    public String getDetails_commend() {
        return details_commend;
    }

    public String getDetails_like() {
        return details_like;
    }

    public String getDetails_login_error() {
        return details_login_error;
    }

    public String getDetails_login_error_tips() {
        return details_login_error_tips;
    }

    public String getDetails_look() {
        return details_look;
    }

    public String getDwn_ing() {
        return dwn_ing;
    }

    public String getDwn_install() {
        return dwn_install;
    }

    public String getDwn_int() {
        return dwn_int;
    }

    public String getDwn_now() {
        return dwn_now;
    }

    public String getDwn_open() {
        return dwn_open;
    }

    public String getDwn_submit() {
        return dwn_submit;
    }

    public String getDwn_tips() {
        return dwn_tips;
    }

    public String getFollow() {
        return follow;
    }

    public String getLoading() {
        return loading;
    }

    public String getLoading_error() {
        return loading_error;
    }

    public String getLocker_more2() {
        return locker_more2;
    }

    public String getPerview_continue() {
        return perview_continue;
    }

    public String getPerview_no() {
        return perview_no;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    /**
     * Getter names keep the field name's exact spelling and raise only its first letter:
     * requst_empty gives getRequst_empty and locker_more2 gives getLocker_more2. A renamed field
     * needs its getter renamed to match.
     */
    public String getRequst_empty() {
        return requst_empty;
    }

    public String getRequst_error() {
        return requst_error;
    }

    public String getRequst_recommend() {
        return requst_recommend;
    }

    public String getSetting_cache() {
        return setting_cache;
    }

    public String getSetting_user() {
        return setting_user;
    }

    public String getSetting_version() {
        return setting_version;
    }

    public String getSplash_init_error() {
        return splash_init_error;
    }

    public String getSplash_init_error_tips() {
        return splash_init_error_tips;
    }

    public String getSplash_init_try() {
        return splash_init_try;
    }

    public String getSuper_deblocking_submit() {
        return super_deblocking_submit;
    }

    public String getSuper_people() {
        return super_people;
    }

    public String getSuper_recive_success() {
        return super_recive_success;
    }

    public String getSuper_tips_submit() {
        return super_tips_submit;
    }

    public String getSuper_tips_title() {
        return super_tips_title;
    }

    public String getSuper_unlock_submit() {
        return super_unlock_submit;
    }

    public String getSuper_unlock_title() {
        return super_unlock_title;
    }

    public String getSuper_unlocker() {
        return super_unlocker;
    }

    public String getSync_error() {
        return sync_error;
    }

    public String getTask_error() {
        return task_error;
    }

    public String getTask_finish() {
        return task_finish;
    }

    public String getTask_goto() {
        return task_goto;
    }

    public String getTask_step1() {
        return task_step1;
    }

    public String getTask_step2() {
        return task_step2;
    }

    public String getTask_step3() {
        return task_step3;
    }

    public String getTask_step_title() {
        return task_step_title;
    }

    public String getTask_success() {
        return task_success;
    }

    public String getTask_tips() {
        return task_tips;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getText_changed() {
        return text_changed;
    }

    public String getText_channel() {
        return text_channel;
    }

    public String getText_channel_assets() {
        return text_channel_assets;
    }

    public String getText_next() {
        return text_next;
    }

    public String getText_total_cartoon() {
        return text_total_cartoon;
    }

    public String getText_version() {
        return text_version;
    }

    public String getUnlocker_all() {
        return unlocker_all;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    public String getVip_free_invalid() {
        return vip_free_invalid;
    }

    public String getVip_invalid() {
        return vip_invalid;
    }

    /**
     * Every field has exactly one getter and every getter reads exactly one field, 75 of each, and
     * nothing inside this class calls them.
     */
    public String getZhuanchang() {
        return zhuanchang;
    }
}
