/*
 * Pairs a presenter that fetches the followed cartoons with a view that shows a loading state,
 * then either the list of items or an error code and message.
 */
package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.CartoonItem;

import java.util.List;

public interface FollowContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getFollows();
    }

    interface View extends BaseContract.BaseView {
        void showLoading();
        void showFollows(List<CartoonItem> books);
        /** failed */
        void showErrorView(int errorCode, String errorMsg);
    }
}
