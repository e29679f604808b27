/*
 * Loads the followed-book list from URL_BOOK_FOLLOW_LIST and hands it to the view. getFollows
 * guards on the view and the in-flight flag, shows loading, and posts only the default parameters
 * through HttpCoreEngin off the main thread. On the main thread it sorts the reply into a list, an
 * empty state or an error.
 */
package com.kwai.livepartner.cartoon.presenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.android.net.entity.ResultInfo;
import com.android.net.entity.ResultList;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.contract.FollowContract;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.DataUtils;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class FollowPresenter extends BaseRxPresenter<FollowContract.View> implements FollowContract.Presenter<FollowContract.View> {
    /**
     * No list-specific parameters are sent, so each call asks for the list with the default
     * parameters alone.
     */
    @Override
    public void getFollows() {
        if (mView == null) {
            return;
        }
        // Returns while isRequst() is true, before showLoading, so the second of two quick calls
        // shows no loading state.
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_BOOK_FOLLOW_LIST());
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_FOLLOW_LIST(), new TypeToken<ResultInfo<ResultList<CartoonItem>>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
                    @Override
                    public void onCompleted() {
                        // Cleared in every callback; onError alone skips onCompleted.
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if (mView != null) {
                            // Transport failures report API_RESULT_ERROR with a fixed failure
                            // message, not a server message.
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<CartoonItem>> cartoonItemResultList) {
                        isRequst = false;
                        if (mView != null) {
                            if (cartoonItemResultList != null) {
                                if (NetApiContants.API_RESULT_CODE == cartoonItemResultList.getCode()) {
                                    // Null data and a null or empty list both end in
                                    // API_RESULT_EMPTY with the configured empty-result text from
                                    // DataUtils.
                                    if (cartoonItemResultList.getData() != null) {
                                        List<CartoonItem> follows = cartoonItemResultList.getData().getList();
                                        if (follows != null && follows.size() > 0) {
                                            // Only a list with at least one item reaches
                                            // showFollows.
                                            mView.showFollows(cartoonItemResultList.getData().getList());
                                        } else {
                                            mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                                        }
                                    } else {
                                        mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                                    }
                                } else {
                                    // Any code other than API_RESULT_CODE passes the server's code
                                    // and message straight to the view.
                                    mView.showErrorView(cartoonItemResultList.getCode(), cartoonItemResultList.getMessage());
                                }
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }
}
