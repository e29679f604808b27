/*
 * Holds a user profile as parsed strings, plus an optional nested UserGuide, with plain getters
 * and setters. The exceptions are the two VIP getters. They replace a null or empty value with "0"
 * and store that back into the field, so a caller copying them never gets an empty VIP value.
 * SubscriberManager.updateLoginInfo copies this object's fields into the shared session after
 * login.
 */
package com.kwai.livepartner.user.entity;

import android.text.TextUtils;

public class UserInfo {
    public String nickname;
    public String avatar;
    public String book_vip;
    public String is_book_vip;
    public String config_book_num;
    public String phone;
    public String position;
    public String userid;
    public String sex;
    public String signature;
    public UserGuide guide;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * A null or empty book_vip becomes "0" on first read and stays so in the field; e.g. null in
     * gives "0" out, and the object now holds "0".
     */
    public String getBook_vip() {
        if(TextUtils.isEmpty(book_vip)){
            //默认值0
            book_vip = "0";
        }
        return book_vip;
    }

    public String getConfig_book_num() {
        return config_book_num;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getUserid() {
        return userid;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Same write-back default as getBook_vip; an empty value reads as "0", the not-opened state
     * that isBookSuperUser rejects.
     */
    public String getIs_book_vip() {
        if(TextUtils.isEmpty(is_book_vip)){
            //默认值0
            is_book_vip = "0";
        }
        return is_book_vip;
    }

    public UserGuide getGuide() {
        return guide;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBook_vip(String book_vip) {
        this.book_vip = book_vip;
    }

    public void setConfig_book_num(String config_book_num) {
        this.config_book_num = config_book_num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setIs_book_vip(String is_book_vip) {
        this.is_book_vip = is_book_vip;
    }

    public void setGuide(UserGuide guide) {
        this.guide = guide;
    }
}
