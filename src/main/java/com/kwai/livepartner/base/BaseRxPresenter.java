/*
 * Base presenter that holds its view between attachView and detachView, collects Rx subscriptions
 * so they can be cancelled together, and creates a handler lazily. It also builds default request
 * parameters and headers from SubscriberManager's user data. detachView clears the view,
 * unsubscribes everything added through addSubscrebe, and drops pending handler messages.
 */
package com.kwai.livepartner.base;

import android.net.ConnectivityManager;
import rx.Subscription;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import rx.subscriptions.CompositeSubscription;

import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.user.manager.SubscriberManager;

import java.util.HashMap;
import java.util.Map;

public class BaseRxPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    public static final String TAG = BaseRxPresenter.class.getSimpleName();
    public V mView;
    /**
     * These flags are static, so they are shared by every presenter instance.
     */
    public static boolean isEncryptResponse = false;
    public static boolean isZip = false;
    public static boolean isRsa = false;

    public ConnectivityManager mConnectivityManager;
    public CompositeSubscription mSubscription;
    public boolean isRequst = false;
    public Handler mHandler;




    public boolean adAvailable(PostConfig postConfig) {
        return postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code()) &&
                !TextUtils.isEmpty(postConfig.getShow_index());
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mConnectivityManager = null;
        if(mSubscription != null){
            // The composite is unsubscribed but kept, and in RxJava 1 any subscription added to it
            // later is unsubscribed immediately.
            mSubscription.unsubscribe();
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    public boolean isRequst(){
        return isRequst;
    }

    public Map<String, String> getDefaultParams() {
        return getDefaultParams("");
    }

    public Map<String, String> getHeaderParams(){

        return SubscriberManager.getInstance().getUserHeaderParams();
    }

    /**
     * The params argument is not used. "userid" is added only when non-empty, while "imeil" is
     * always put, even when its value is null.
     */
    public Map<String, String> getDefaultParams(String params) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())){
            map.put("userid",SubscriberManager.getInstance().getUserid());
        }
        map.put("imeil",SubscriberManager.getInstance().getImei());
        return map;
    }


    public void addSubscrebe(Subscription subscription) {
        // The composite is created on first use, so detachView before any addSubscrebe has nothing
        // to unsubscribe.
        if(mSubscription == null){
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(subscription);
    }

    public Handler getHandler() {
        if(mHandler == null){
            // The handler is bound to the looper of the first thread that calls this, not
            // necessarily the main thread.
            mHandler = new Handler(Looper.myLooper());
        }
        return mHandler;
    }

    public String getApiResultMsg(String message, String defaultMessage){
        // A null or empty message falls back to defaultMessage.
        return !TextUtils.isEmpty(message) ? message : defaultMessage;
    }
}
