/*
 * Carries an ad failure as plain data: an int code, a message, and the ad code and scene it
 * concerns. It does not extend Throwable, so it is passed around or stored, never thrown. The
 * no-argument constructor leaves code at 0 and all three strings null.
 */
package com.kwai.livepartner.admi.entity;

public class AdException {

    public int code;
    public String message;
    public String ad_code;
    public String ad_scene;

    public AdException() {
    }

    public AdException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
