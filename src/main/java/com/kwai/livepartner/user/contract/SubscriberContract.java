/*
 * Pairs an empty View, which adds nothing to BaseContract.BaseView, with a Presenter whose
 * operations all return void and deliver their outcome through the ApiCallBackListener passed in.
 * The presenter covers reward and config data, book unlock status, user info, reward video reports
 * for a book chapter, and automatic login.
 */
package com.kwai.livepartner.user.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.user.listener.ApiCallBackListener;

public interface SubscriberContract {
    interface View extends BaseContract.BaseView {
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getRewardConfig(String num, ApiCallBackListener listener);

        void getConfigData(ApiCallBackListener listener);
        void postUnLockerBookStatus(String bookId, ApiCallBackListener listener);//上报解锁状态
        void queryUnLockerBookStatus(String bookId, ApiCallBackListener listener);//查询解锁状态
        void getUserInfo(ApiCallBackListener listener);//获取用户信息

        void postCartoonChapterRewardVideo(String bookId, String chapterId, String type, String mark, ApiCallBackListener listener);
        void postCartoonRewardVideoRecord(String bookId, String chapterId, String type, String mark, ApiCallBackListener listener);
        void autoLogin(ApiCallBackListener listener);//调用登陆操作

    }
}
