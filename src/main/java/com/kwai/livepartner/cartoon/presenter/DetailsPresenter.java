/*
 * Drives a book detail screen through four requests: book details, a chapter list, collect and
 * like. Each method follows one pattern: skip if there is no view or a request is pending, set the
 * shared isRequst flag, and call mView.requst with a tag from "1" to "4". It then posts through
 * HttpCoreEngin on an IO thread and reports on the main thread. All four share the one flag, so a
 * like() call made while details are loading is dropped, not queued. Every callback path clears
 * the flag, and failures go to showErrorView.
 */
package com.kwai.livepartner.cartoon.presenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.android.net.entity.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.contract.DetailsContract;
import com.kwai.livepartner.cartoon.entity.CartoonDetails;
import com.kwai.livepartner.cartoon.entity.CartoonResult;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class DetailsPresenter extends BaseRxPresenter<DetailsContract.View> implements DetailsContract.Presenter<DetailsContract.View> {

    /**
     * Loads the book's details; success needs both the expected code and non-null data.
     */
    @Override
    public void getDetails(final String bookId) {
        if (mView == null) {
            return;
        }
        // Shared guard: a pending getChapters, collect or like also blocks this call.
        if (isRequst()) {
            return;
        }
        isRequst = true;
        // Tag "1" identifies this request to the view; this method's errors use the two-argument
        // showErrorView without a tag.
        mView.requst("1");
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_BOOK_DETAILS());
        params.put("book_id", bookId);
        // Network work runs on Schedulers.io and callbacks on the Android main thread, so view
        // methods are called on the UI thread.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_DETAILS(), new TypeToken<ResultInfo<CartoonDetails>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetails>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError is terminal in RxJava and skips onCompleted, so the flag must be
                        // cleared here too.
                        isRequst = false;
                        if (mView != null) {
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetails> details) {
                        isRequst = false;
                        if (mView != null) {
                            if (details != null) {
                                // If the code matches but data is null, the else branch reports
                                // the server's success code with its message, so the view gets an
                                // error that carries the success code.
                                if (NetApiContants.API_RESULT_CODE == details.getCode() && details.getData() != null) {
                                    mView.showDetails(details.getData());
                                } else {
                                    mView.showErrorView(details.getCode(), details.getMessage());
                                }
                            } else {
                                // A null reply is treated like a network failure.
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * Loads a chapter list; position is not sent to the server, only handed back to showChapters
     * together with chapter_id.
     */
    @Override
    public void getChapters(final String book_id, final String chapter_id, final int position) {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.requst("2");
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_BOOK_CHAPTERS());
        params.put("book_id", book_id);
        // Unlike CartoonImagePresenter.nextBookChapters, no "type" parameter is added, though the
        // URL is the same.
        params.put("chapter_id", chapter_id);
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
                        if (mView != null) {
                            // Chapter errors carry book_id and chapter_id, so the view has the ids
                            // of the failed request.
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", book_id, chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ChapterInfo> chapterInfo) {
                        // Cleared before the view call, so a view that starts another request from
                        // showChapters is not blocked by this one.
                        isRequst = false;
                        if (mView != null) {
                            if (chapterInfo != null) {
                                if (NetApiContants.API_RESULT_CODE == chapterInfo.getCode()) {
                                    // An empty list counts as the empty state even with a success
                                    // code: a code equal to API_RESULT_CODE with a list of size 0
                                    // goes to API_RESULT_EMPTY.
                                    if (chapterInfo.getData() != null && chapterInfo.getData().getList() != null && chapterInfo.getData().getList().size() > 0) {
                                        mView.showChapters(chapterInfo.getData(), chapter_id, position);
                                    } else {
                                        mView.showErrorView(NetApiContants.API_RESULT_EMPTY, "", book_id, chapter_id);
                                    }
                                } else {
                                    mView.showErrorView(chapterInfo.getCode(), chapterInfo.getMessage(), book_id, chapter_id);
                                }
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", book_id, chapter_id);
                            }
                        }
                    }
                }));
    }

    /**
     * 收藏
     *
     * @param bookId
     */
    @Override
    public void collect(String bookId) {
        // Posts to the follow URL; only the book id is added to the default parameters.
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        // Tag "3" is also the third argument of every showErrorView call in this method, tying
        // failures back to this request.
        mView.requst("3");
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_BOOK_FOLLOW());
        params.put("book_id", bookId);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_FOLLOW(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if (mView != null) {
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", "3");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> cartoonResultResultInfo) {
                        isRequst = false;
                        if (mView != null) {
                            if (cartoonResultResultInfo != null) {
                                // The returned CartoonResult is only checked for null;
                                // followSuccess receives none of its contents.
                                if (NetApiContants.API_RESULT_CODE == cartoonResultResultInfo.getCode() && cartoonResultResultInfo.getData() != null) {
                                    mView.followSuccess();
                                } else {
                                    mView.showErrorView(cartoonResultResultInfo.getCode(), cartoonResultResultInfo.getMessage(), "3");
                                }
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", "3");
                            }
                        }
                    }
                }));
    }

    /**
     * 点赞
     *
     * @param bookId
     */
    @Override
    public void like(String bookId) {
        // Same flow as collect, but against URL_CARTOON_UP, with tag "4" and likeSuccess on
        // success.
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.requst("4");
        Map<String, String> params = getDefaultParams(NetApiContants.getInstance().URL_CARTOON_UP());
        params.put("book_id", bookId);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_UP(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), params, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        isRequst = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequst = false;
                        if (mView != null) {
                            mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", "4");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> cartoonResultResultInfo) {
                        isRequst = false;
                        if (mView != null) {
                            if (cartoonResultResultInfo != null) {
                                // Success requires the expected code and non-null data; a matching
                                // code with null data is reported through showErrorView with the
                                // server's code and tag "4".
                                if (NetApiContants.API_RESULT_CODE == cartoonResultResultInfo.getCode() && cartoonResultResultInfo.getData() != null) {
                                    mView.likeSuccess();
                                } else {
                                    mView.showErrorView(cartoonResultResultInfo.getCode(), cartoonResultResultInfo.getMessage(), "4");
                                }
                            } else {
                                // A null reply reports API_RESULT_ERROR with the fixed failure
                                // message and tag "4".
                                mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败", "4");
                            }
                        }
                    }
                }));
    }
}
