/*
 * Loads header data from INDEX_COVER and passes it to the view's showIheader. getHeader uses the
 * same guarded flow as the other presenters: check the view and the in-flight flag, then show
 * loading. It posts on an IO thread, reports on the main thread, and clears the flag in each
 * callback.
 */
package com.kwai.livepartner.cartoon.presenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.android.net.entity.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.contract.IndexHeaderContract;
import com.kwai.livepartner.cartoon.entity.IndexHeader;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.DataUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @func:首页头视图的Presener逻辑
 */
public class IndexHeaderPresenter extends BaseRxPresenter<IndexHeaderContract.View> implements IndexHeaderContract.Presenter<IndexHeaderContract.View> {


    /**
     * 获取首页头部信息
     */
    @Override
    public void getHeader() {
        // Both guards return before showLoading, so a skipped call leaves the view's state
        // unchanged.
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        // Unlike the other presenters here, getDefaultParams is called with no URL argument.
        Map<String, String> params = getDefaultParams();
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().INDEX_COVER(), new TypeToken<ResultInfo<IndexHeader>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<IndexHeader>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this presenter prints the stack trace of a failed request before
                        // clearing the flag.
                        e.printStackTrace();
                        isRequst = false;
                        if (mView != null) {
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<IndexHeader> resultInfo) {
                        isRequst = false;
                        if (mView != null) {
                            if (resultInfo != null) {
                                if (NetApiContants.API_RESULT_CODE == resultInfo.getCode()) {
                                    // Success needs only non-null data; no list inside IndexHeader
                                    // is checked, unlike the chapter and follow presenters.
                                    if (resultInfo.getData() != null) {
                                        mView.showIheader(resultInfo.getData());

                                    } else {
                                        // Null data uses the configured empty-result text from
                                        // DataUtils, as FollowPresenter does.
                                        mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                                    }
                                } else {
                                    // A non-success code shows the server's own code and message.
                                    mView.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                // A null reply is reported as API_RESULT_ERROR, the same as
                                // onError.
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

}
