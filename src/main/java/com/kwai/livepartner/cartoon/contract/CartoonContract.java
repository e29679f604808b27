/*
 * Declares the presenter and view pair for the cartoon listing screens. The presenter exposes the
 * fetches: home data, recommendations by scene, title classes, and paged queries by type, title or
 * category. The view receives the loading state, then either the resulting data or an error code
 * with its message.
 */
package com.kwai.livepartner.cartoon.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonItem;

import java.util.List;

public interface CartoonContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getCartoonData();
        void getRecommendCartoons(String scene);
        void getTitlesClass(int page);
        void queryCartoonsByType(String dataType, String typeCode, int page);
        /**
         * The page and pageSize values are passed through as given, and isMore is a string flag
         * rather than a boolean.
         */
        void queryCartoonsByTitle(String title, String dataType, String isMore, int page, int pageSize);
        /**
         * Overload with an extra isAd flag: only with it set are feed ads placed in the list.
         */
        void queryCartoonsByTitle(String title, String dataType, String isMore, int page, int pageSize, boolean isAd);
        void queryCartoonsByCategory(String dataType, String typeCode, int page, int pageSize);
    }

    interface View extends BaseContract.BaseView {
        void showLoading();
        void showCartoonData(CartoonData cartoonData);
        void showCartoons(List<CartoonItem> books);
        /**
         * The view receives a title id here, not a numeric count.
         */
        void showAllCount(String titleId);
        /** failed */
        void showErrorView(int errorCode, String errorMsg);
    }

}
