/*
 * Defines a user screen's View callbacks for loading, errors, user info and cache size, and a
 * Presenter that fetches user info under a tag and measures the cache size for a path.
 */
package com.kwai.livepartner.user.contract;

import com.kwai.livepartner.base.BaseContract;
import com.kwai.livepartner.user.entity.UserInfo;

public interface UserPersenterContract {
    interface View extends BaseContract.BaseView {

        void showCacheSize(double size);

        void showErrorView(String tag, int code, String message);

        void showLoadingView(String tag);

        void showUserInfo(String tag, UserInfo info);

    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getCacheSize(String path);
        void getUserInfo(String tag);
    }
}
