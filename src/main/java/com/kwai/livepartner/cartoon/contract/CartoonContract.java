package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;

import java.util.List;

/**
 * Presenter and view pair for cartoon list screens: the presenter issues queries and the view
 * renders the results or an error.
 */
public interface CartoonContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getCartoonData();
        void getRecommendCartoons(String cartoonId);
        void getTitlesClass(int from);
        void queryCartoonsByType(String type, String Ordered, int level);
        void queryCartoonsByTitle(String label, String title, String Ordered, int class_id, int level);
        /**
         * Overload with an extra more flag. Five-argument calls resolve to the overload without
         * it.
         */
        void queryCartoonsByTitle(String label, String title, String Ordered, int class_id, int level, boolean more);
        void queryCartoonsByCategory(String class_id, String type, int label, int level);
    }

    interface View extends BaseContract.BaseView {
        void showLoading();
        void showCartoonData(CartoonData cartoonData);
        void showCartoons(List<CartoonItem> books);
        void showAllCount(String titleId);
        /** failed */
        void showErrorView(int errorCode, String errorMsg);
    }

}
