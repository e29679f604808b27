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
        void getChapters(String bookId, String chapterId, int position);
        void collect(String bookId);
        void like(String bookId);
    }

    interface View extends BaseContract.BaseView {
        void showDetails(CartoonDetails details);
        /**
         * The chapter info arrives together with the requested chapter id and its position in the
         * chapter list.
         */
        void showChapters(ChapterInfo chapter, String chapterId, int position);
        void followSuccess();
        void likeSuccess();
        void requst(String type);
        /** failed */
        void showErrorView(int errorCode, String errorMsg, String sourceType);
        /**
         * The longer overload carries the book and chapter ids of a failed chapter request.
         */
        void showErrorView(int errorCode, String errorMsg, String bookId, String chapterId);
    }
}
