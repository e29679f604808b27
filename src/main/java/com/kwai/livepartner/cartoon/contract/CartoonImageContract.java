/*
 * Pairs a presenter that fetches the next chapter of a book with a view that shows it. On failure
 * the view gets an error that carries the same book and chapter ids, so the failed request can be
 * identified.
 */
package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;

public interface CartoonImageContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void nextBookChapters(String bookId, String chapterId);
    }

    interface View extends BaseContract.BaseView {
        void showLoading(String title);
        void showBookChapters(ChapterInfo chapterInfo);
        /** failed */
        void showErrorView(int errorCode, String errorMsg, String bookId, String chapterId);
    }
}
