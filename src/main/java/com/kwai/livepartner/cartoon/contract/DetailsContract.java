package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.CartoonDetails;
import com.kwai.livepartner.cartoon.entity.ChapterInfo;

/**
 * Presenter and view pair for the details screen: details, chapter pages, collect and like.
 */
public interface DetailsContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getDetails(String bookId);
        void getChapters(String bookId, String Ordered, int label);
        void collect(String titleId);
        void like(String titleId);
    }

    interface View extends BaseContract.BaseView {
        void showDetails(CartoonDetails details);
        /**
         * The chapter info arrives together with an order and a page.
         */
        void showChapters(ChapterInfo chapter, String Ordered, int page);
        void followSuccess();
        void likeSuccess();
        void requst(String titleId);
        /** failed */
        void showErrorView(int errorCode, String errorMsg, String cmd);
        /**
         * The longer overload adds a description to the error.
         */
        void showErrorView(int errorCode, String errorMsg, String cmd, String desc);
    }
}
