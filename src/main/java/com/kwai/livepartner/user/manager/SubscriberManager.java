/*
 * Keeps the current user's session in one shared instance. The id, nickname, avatar and oaid are
 * cached in memory and mirrored to SharedPreferences, while VIP, config and guide state lives only
 * in memory. Network work goes through a SubscriberPersenter that this object is attached to as
 * the contract view, and most request methods just forward the caller's ApiCallBackListener. Login
 * results pass through loginServer into updateLoginInfo before the caller's listener is told, so
 * reading the getters inside onSuccess shows the new values. Getters for id, nickname and avatar
 * reload from preferences when their cached field is empty.
 */
package com.kwai.livepartner.user.manager;

import android.text.TextUtils;

import com.android.net.entity.GoagalInfo;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.user.contract.SubscriberContract;
import com.kwai.livepartner.user.entity.UserGuide;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.persenter.SubscriberPersenter;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SubscriberManager implements SubscriberContract.View {
    public static final String TAG = "SubscriberManager";

    /**
     * Set lazily by getInstance; because it is public, other code can also read or replace it
     * directly.
     */
    public static volatile SubscriberManager mInstance;
    /**
     * May be null if presenter setup in the constructor threw; getPresenter then creates a new
     * one.
     */
    public SubscriberPersenter mPresenter;

    public String userid;
    public String nickname;
    public String avatar;
    public String android_oaid;
    /**
     * book_vip_num, is_book_vip, config_book_num and mGuide are never written to preferences, so a
     * new instance has them empty until login fills them.
     */
    public String book_vip_num;
    public String is_book_vip;//0 未开通  1 开通
    public String config_book_num;
    public String device_id;
    public UserGuide mGuide;//是否引导

    public String getBook_vip_num() {
        return book_vip_num;
    }

    public void setBook_vip_num(String book_vip_num) {
        this.book_vip_num = book_vip_num;
    }

    /**
     * Attaches itself as the presenter's view; a RuntimeException is printed and swallowed, which
     * can leave mPresenter null or not attached.
     */
    public SubscriberManager() {
        try {
            mPresenter = new SubscriberPersenter();
            mPresenter.attachView(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check runs under the class lock, so only one instance is created.
     */
    public static SubscriberManager getInstance() {
        synchronized (SubscriberManager.class) {
            if (mInstance == null) {
                mInstance = new SubscriberManager();
            }
        }
        return mInstance;
    }

    /**
     * Creates the presenter when it is missing but does not call attachView, so a presenter made
     * here has no view attached.
     */
    private SubscriberPersenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SubscriberPersenter();
        }
        return mPresenter;
    }

    /**
     * Re-reads all four identity fields at once, overwriting the in-memory values; the keys are
     * userid, nickname, avatar and oaid.
     */
    private void loadUserInfo() {
        userid = SharedPreferences.getInstance().getString("userid");//userid
        nickname = SharedPreferences.getInstance().getString("nickname");//nickname
        avatar = SharedPreferences.getInstance().getString("avatar");//头像
        android_oaid = SharedPreferences.getInstance().getString("oaid");//手机oaid
    }

    /**
     * The lock only orders init calls against each other; the lazy getters call loadUserInfo
     * without it.
     */
    public synchronized void init() {
        loadUserInfo();
    }

    public String getUserid() {
        // An empty cached id triggers loadUserInfo, which also refreshes nickname, avatar and
        // oaid; the result can still be empty if nothing is stored.
        if (TextUtils.isEmpty(userid)) {
            loadUserInfo();
        }
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
        SharedPreferences.getInstance().putString("userid", userid);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        SharedPreferences.getInstance().putString("nickname", nickname);
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            loadUserInfo();
        }
        return nickname;
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            loadUserInfo();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        SharedPreferences.getInstance().putString("avatar", avatar);
    }

    /**
     * Unlike the other getters, this reads only the oaid key and returns "0" when nothing is
     * stored. That "0" is not saved to the field, so the next call reads preferences again.
     */
    public String getAndroid_oaid() {
        if (TextUtils.isEmpty(android_oaid)) {
            android_oaid = SharedPreferences.getInstance().getString("oaid");
        }
        if (TextUtils.isEmpty(android_oaid)) {
            return "0";
        }
        return android_oaid;
    }

    public void setAndroid_oaid(String android_oaid) {
        this.android_oaid = android_oaid;
        SharedPreferences.getInstance().putString("oaid", android_oaid);
    }

    public String getConfig_book_num() {
        return config_book_num;
    }

    public void setConfig_book_num(String config_book_num) {
        this.config_book_num = config_book_num;
    }

    public String getIs_book_vip() {
        return is_book_vip;
    }

    public void setIs_book_vip(String is_book_vip) {
        this.is_book_vip = is_book_vip;
    }

    public UserGuide getGuide() {
        return mGuide;
    }

    public void setGuide(UserGuide guide) {
        mGuide = guide;
    }

    /**
     * Resolves an id once and caches it. The device ID from DataUtils comes first, then the oaid,
     * with empty or "0" counting as missing. E.g. a device ID of "0" and a stored oaid of "abc"
     * gives "abc", which is cached in device_id. If both are missing, GoagalInfo.getUid is called,
     * its result is not kept here, and device_id is returned unchanged.
     */
    public String getImei() {
        if (TextUtils.isEmpty(device_id)) {
            String deviceid = DataUtils.getInstance().getDeviceID(Cartoon.getInstance().getContext());
            //安卓手机，获取不到imei 就取oaid
            if (TextUtils.isEmpty(deviceid) || "0".equals(deviceid)) {
                deviceid = getAndroid_oaid();
            }
            if (!TextUtils.isEmpty(deviceid) && !"0".equals(deviceid)) {
                device_id = deviceid;
            }
            //获取不到oaid 标识，后台生成
            if (TextUtils.isEmpty(deviceid) || deviceid.equals("0")) {
                GoagalInfo.get().getUid(Cartoon.getInstance().getApplicationContext());
            }
        }

        return device_id;
    }

    //获取用户信息
    public void getUserInfo(ApiCallBackListener callBackListener) {
        getPresenter().getUserInfo(callBackListener);
    }

    public void getConfigData(ApiCallBackListener callBackListener) {
        getPresenter().getConfigData(callBackListener);
    }

    public void getRewardConfig(String num, ApiCallBackListener callBackListener) {
        getPresenter().getRewardConfig(num, callBackListener);
    }

    public void postCartoonRewardVideoRecord(String bookId, String chapterId, String type, String mark, ApiCallBackListener callBackListener) {
        getPresenter().postCartoonRewardVideoRecord(bookId, chapterId, type, mark, callBackListener);
    }

    public void postCartoonChapterRewardVideo(String bookId, String chapterId, String type, String mark, ApiCallBackListener callBackListener) {
        getPresenter().postCartoonChapterRewardVideo(bookId, chapterId, type, mark, callBackListener);
    }

    /**
     * 获取用户信息公共参数
     */
    public Map<String, String> getUserHeaderParams() {
        // Returns a new empty map on every call; no user fields are added.
        return new HashMap<>();
    }

    /**
     * 调用登录接口
     */
    public void autoLogin(final ApiCallBackListener callBackListener) {
        loginServer(callBackListener);
    }

    public void loginServer(final ApiCallBackListener callBackListener) {
        // Wraps the caller's listener so the login result is saved through updateLoginInfo before
        // the caller's onSuccess runs.
        getPresenter().autoLogin(new ApiCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                UserInfo userInfo;
                // Any payload that is not a UserInfo, including null, is turned into a failure
                // with API_RESULT_ERROR instead of being passed on.
                if (data != null && (data instanceof UserInfo)) {
                    userInfo = (UserInfo) data;
                    updateLoginInfo(userInfo);
                    if (callBackListener != null) {
                        callBackListener.onSuccess(userInfo);
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "登录失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Presenter errors reach the caller unchanged; a null caller listener is allowed
                // on both paths.
                if (callBackListener != null) {
                    callBackListener.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Writes id, nickname and avatar to memory and preferences; the VIP getters have already
     * turned empty values into "0". config_book_num keeps its old value when the new one is empty,
     * e.g. an old "5" with a new "" stays "5". The guide is replaced even by null.
     */
    public void updateLoginInfo(UserInfo userInfo) {
        if (userInfo != null) {
            setUserid(userInfo.getUserid());
            setNickname(userInfo.getNickname());
            setAvatar(userInfo.getAvatar());
            setBook_vip_num(userInfo.getBook_vip());
            setIs_book_vip(userInfo.getIs_book_vip());
            if (!TextUtils.isEmpty(userInfo.getConfig_book_num())) {
                setConfig_book_num(userInfo.getConfig_book_num());
            }
            setGuide(userInfo.getGuide());
        }
    }

    /**
     * 书籍 开通超级用户  解锁章节
     */
    public void postUnLockerBookStatus(String bookId, ApiCallBackListener callBackListener) {
        getPresenter().postUnLockerBookStatus(bookId, callBackListener);
    }

    /**
     * 书籍 开通超级用户状态查询  解锁章节
     */
    public void queryUnLockerBookStatus(String bookId, ApiCallBackListener callBackListener) {
        getPresenter().queryUnLockerBookStatus(bookId, callBackListener);
    }

    public boolean isBookSuperUser() {
        // Only the exact string "1" counts; null, "0" or any other value gives false.
        if ("1".equals(is_book_vip)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the guide only when one exists and its flag is exactly "1".
     */
    public boolean isShowGuide() {
        UserGuide userGuide = getGuide();
        boolean isShow = false;
        if (userGuide != null && !TextUtils.isEmpty(userGuide.getIs_guide())) {
            if ("1".equals(userGuide.getIs_guide())) {
                isShow = true;
            }
        }
        return isShow;
    }

    public String getGuideTips() {
        UserGuide userGuide = getGuide();
        // Fallback text, used when there is no guide or its content is empty.
        String tips = "观看视频 - 点击下载 - 解锁更多章节";
        if (userGuide != null && !TextUtils.isEmpty(userGuide.getContent())) {
            tips = userGuide.getContent();
        }
        return tips;
    }

    /**
     * Clears id, nickname and avatar in memory and writes empty strings to all four stored keys.
     * android_oaid, device_id, VIP and guide fields stay in memory, so getAndroid_oaid and getImei
     * keep returning their cached values.
     */
    public void removeUserInfo() {
        userid = null;
        nickname = null;
        avatar = null;
        SharedPreferences.getInstance().putString("userid", "");
        SharedPreferences.getInstance().putString("nickname", "");
        SharedPreferences.getInstance().putString("avatar", "");
        SharedPreferences.getInstance().putString("oaid", "");
    }

    /**
     * No-op, so errors reported to this view are not acted on here.
     */
    @Override
    public void showErrorView(int errorCode, String errorMsg) {

    }
}
