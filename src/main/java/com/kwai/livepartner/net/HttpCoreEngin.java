package com.kwai.livepartner.net;

import com.android.net.entity.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;

/**
 * The engine the presenters use: getUrl() answers the url handed to rxpost. The url is read later
 * on the io thread, so get() gives a new engine for every request.
 */
public class HttpCoreEngin<T> extends BaseEngine<T> {

    private String mUrl;

    public static HttpCoreEngin get() {
        return new HttpCoreEngin();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public Observable<ResultInfo<T>> rxpost(String url, Type type, Map<String, String> params, boolean rsa, boolean zip, boolean isEncryptResponse) {
        mUrl = url;
        return rxpost(type, params, rsa, zip, isEncryptResponse);
    }

    public Observable<ResultInfo<T>> rxpost(String url, Type type, Map<String, String> params, Map<String, String> headers, boolean rsa, boolean zip, boolean isEncryptResponse) {
        mUrl = url;
        return rxpost(type, params, headers, rsa, zip, isEncryptResponse);
    }
}
