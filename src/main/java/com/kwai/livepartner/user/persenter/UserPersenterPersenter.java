/*
 * Drives the user page through its attached view: it measures a local directory's size and loads
 * the current user's profile. Both paths show a loading view first and deliver results on the
 * Android main thread, and every step checks that mView is not null. getUserInfo allows only one
 * profile request in flight by using the inherited isRequst flag, which is cleared again on every
 * path that ends the request.
 */
package com.kwai.livepartner.user.persenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import android.text.TextUtils;
import rx.functions.Func1;

import com.android.net.entity.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.user.contract.UserPersenterContract;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class UserPersenterPersenter extends BaseRxPresenter<UserPersenterContract.View>
        implements UserPersenterContract.Presenter<UserPersenterContract.View> {

    /**
     * Returns the size of the file or directory at path in megabytes, as computed by DataUtils
     * with SIZETYPE_MB.
     */
    private double queryCacheSize(String path) {
        return DataUtils.getInstance().getFileOrFilesSize(path, DataUtils.getInstance().SIZETYPE_MB);
    }

    /**
     * 获取本地目录大小
     *
     * @param path
     */
    @Override
    public void getCacheSize(String path) {
        if (null != mView) {
            // The loading view always gets "0" as its action tag here, while getUserInfo passes
            // the caller's actionType.
            mView.showLoadingView("0");
        }
        // The path is wrapped in Observable.just and measured inside map, which runs on the io
        // scheduler; the result is then shown on the main thread.
        addSubscrebe(Observable.just(path)
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String path) {
                        return queryCacheSize(path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double cacheSize) {
                        if (null != mView) {
                            mView.showCacheSize(cacheSize);
                        }
                    }
                }));
    }

    /**
     * 获取用户信息
     *
     * @param actionType
     */
    @Override
    public void getUserInfo(final String actionType) {

        // A call made while a request is pending returns at once, with no loading view and no
        // callback.
        if (isRequst()) {
            return;
        }
        isRequst = true;

        if (null != mView) {
            mView.showLoadingView(actionType);
        }

        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_GET_USER_INFO());

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_GET_USER_INFO(),
                        new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        // isRequst is reset in onCompleted, onError and onNext, and this happens
                        // even when mView is null, so the next call is never left blocked by a
                        // finished request.
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if (null != mView) {
                            // Transport errors are reported here with code -1, whereas
                            // SubscriberPersenter uses API_RESULT_ERROR for the same case.
                            mView.showErrorView(actionType, -1, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> userInfoResultInfo) {
                        isRequst = false;
                        if (null != mView) {
                            if (null != userInfoResultInfo) {
                                if (NetApiContants.API_RESULT_CODE == userInfoResultInfo.getCode()) {
                                    // Uses the same acceptance rule as
                                    // SubscriberPersenter.getUserInfo (non-null data and a
                                    // non-empty userid); other replies go to showErrorView with
                                    // the server code.
                                    if (null != userInfoResultInfo.getData()
                                            && !TextUtils.isEmpty(userInfoResultInfo.getData().getUserid())) {
                                        SubscriberManager.getInstance().updateLoginInfo(userInfoResultInfo.getData());
                                        mView.showUserInfo(actionType, userInfoResultInfo.getData());
                                    } else {
                                        mView.showErrorView(actionType, userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                    }
                                } else {
                                    mView.showErrorView(actionType, userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                }
                            } else {
                                mView.showErrorView(actionType, -1, "json error");
                            }
                        }
                    }
                }));
    }

}
