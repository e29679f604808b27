/*
 * Plain data holder for one ad event record: the ad's code, position, source, type and status, the
 * event name and error code, and app, device and user details. Every field is a public String, so
 * the getters and setters reach the same state that direct field access does. site_id and soft_id
 * start as "0" while every other field starts null, so a new event carries those two values even
 * if no setter is called.
 */
package com.kwai.livepartner.admi.entity;

public class AdEvent {

    public String ad_code;     //广告码
    public String ad_position; //广告位置
    public String ad_source;   //广告来源
    public String ad_status;   //广告状态
    public String ad_type;     //广告类型
    public String app_version; //app版本

    public String device_id;   //设备号
    /**
     * Kept as a String, unlike the int code in AdException, so a numeric error must be converted
     * to text before it is stored here.
     */
    public String error_code;  //错误代码
    public String event;       //事件
    /**
     * Defaults to "0" rather than null; calling setSite_id with null replaces that default, and
     * the same holds for soft_id.
     */
    public String site_id = "0";   //网站ID
    public String soft_id = "0";   //软件ID
    public String package_name;    //包名
    public String userid;          //用户ID

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_status() {
        return ad_status;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getError_code() {
        return error_code;
    }

    public String getEvent() {
        return event;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
