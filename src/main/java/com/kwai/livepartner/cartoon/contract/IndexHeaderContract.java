/*
 * Pairs a presenter that fetches the index header with a view that shows loading, then either the
 * header through showIheader or an error code and message.
 */
package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.IndexHeader;

public interface IndexHeaderContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHeader();
    }

    interface View extends BaseContract.BaseView {
        void showLoading();
        void showIheader(IndexHeader header);
        /** failed */
        void showErrorView(int errorCode, String errorMsg);
    }
}
