/*
 * Shared string codes for the ad layer: one code per ad network source, one per ad format and one
 * per scene, plus app-level names and keys. The fields are public static but not final, so any
 * code can reassign them while the app runs. ForegStartActivity compares a config's ad_source
 * against the AD_SOURCE_* values with equals to pick which manager loads the splash.
 */
package com.kwai.livepartner.admi;

public class AdConstance {

    public static String AD_APP_NAME = "快乐小鸡";
    public static String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    //快手广告
    public static String AD_SOURCE_KS = "5";
    public static String KS_APP_ID = "";

    //腾讯广告
    public static String AD_SOURCE_TX = "3";
    public static String TX_APP_ID = "";

    //穿山甲广告
    public static String AD_SOURCE_TT = "1";
    public static String TT_APP_ID = "";


    //TopOn广告
    public static String AD_SOURCE_TO = "8";
    public static String TO_APP_ID = "YOUR_TOPON_APP_ID";
    public static String TO_APP_KAY = "YOUR_TOPON_APP_KEY";


    public static String AD_CODE_INSERT3 = "";


    //信息流-1
    public static String AD_TYPE_STREAM = "1";
    //插屏-2
    public static String AD_TYPE_INSERT = "2";
    //Banner-3
    public static String AD_TYPE_BANNER = "3";
    //激励视频-4
    public static String AD_TYPE_REWARD_VIDEO = "4";
    //全屏视频-5
    public static String AD_TYPE_FULL_VIDEO = "5";
    //闪屏-6
    public static String AD_TYPE_SPLASH = "6";
    //Draw视频-7
    public static String AD_TYPE_DRAW_VIDEO = "7";
    //原生信息流-8
    public static String AD_TYPE_NATIVE_STREAM = "8";


    /**
     * Scene codes are strings like every other code here, so compare them with equals rather than
     * ==.
     */
    public static String SCENE_CACHE = "0";//缓存
    public static String SCENE_VIP = "1";
    public static String SCENE_CHAPTER = "2";
    public static String SCENE_MORE = "3";
    public static String SCENE_TASK = "4";

}
