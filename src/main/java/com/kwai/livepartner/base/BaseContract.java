/*
 * Defines the view and presenter contracts: a view receives an error code and message, and a
 * presenter binds to a view through attachView and releases it through detachView.
 */
package com.kwai.livepartner.base;

public interface BaseContract {

    interface BaseView {
        /**
         * 显示错误信息
         */
        public abstract void showErrorView(int code, String msg);
    }

    interface BasePresenter<V> {
        /**
         * 订阅
         * @param view view
         *
         */
        public abstract void attachView(V view);

        /**
         * 解除订阅
         */
        public abstract void detachView();
    }
}
