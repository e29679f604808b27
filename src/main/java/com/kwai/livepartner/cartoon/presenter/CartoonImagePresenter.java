/*
 * Fetches chapter data for a book and chapter and routes the reply to the view. nextBookChapters
 * checks the view and an in-flight flag, then sets the flag. It posts through HttpCoreEngin on an
 * IO thread and handles the reply on the main thread, where each callback clears the flag again.
 */
package com.kwai.livepartner.cartoon.presenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.android.net.entity.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.contract.CartoonImageContract;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CartoonImagePresenter extends BaseRxPresenter<CartoonImageContract.View> implements CartoonImageContract.Presenter<CartoonImageContract.View> {

    @Override
    public void nextBookChapters(final String book_id, final String chapter_id) {
        // Without a view there is nowhere to report, so no request is sent and the flag is left
        // untouched.
        if (mView == null) {
            return;
        }
        // Returns while isRequst() is true, so a second call during a pending request sends
        // nothing.
        if (isRequst()) {
            return;
        }
        // Set before the request and cleared in every callback below; onError ends the stream
        // without onCompleted, so it clears the flag itself.
        isRequst = true;
        mView.showLoading("2");
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_BOOK_CHAPTERS());
        params.put("book_id", book_id);
        params.put("chapter_id", chapter_id);
        // Sent as a fixed value; DetailsPresenter.getChapters posts to the same URL without this
        // parameter.
        params.put("type", "2");
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTERS(), new TypeToken<ResultInfo<ChapterInfo>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ChapterInfo>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        // mView is checked again because it can be null by the time the reply
                        // arrives.
                        if (mView != null) {
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", book_id, chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ChapterInfo> chapterInfo) {
                        isRequst = false;
                        if (mView != null) {
                            if (chapterInfo != null) {
                                if (NetApiContants.API_RESULT_CODE == chapterInfo.getCode()) {
                                    // A success code alone is not enough: null data, a null list
                                    // or a list of size 0 all go to API_RESULT_EMPTY with an empty
                                    // message.
                                    if (chapterInfo.getData() != null && chapterInfo.getData().getList() != null && chapterInfo.getData().getList().size() > 0) {
                                        mView.showBookChapters(chapterInfo.getData());
                                    } else {
                                        mView.showErrorView(NetApiContants.API_RESULT_EMPTY, "", book_id, chapter_id);
                                    }
                                } else {
                                    // Server-side failure: the server's own code and message are
                                    // passed on unchanged.
                                    mView.showErrorView(chapterInfo.getCode(), chapterInfo.getMessage(), book_id, chapter_id);
                                }
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", book_id, chapter_id);
                            }
                        }
                    }
                }));
    }
}
