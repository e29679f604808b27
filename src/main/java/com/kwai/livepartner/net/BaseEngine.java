/*
 * Base for one API endpoint whose address each subclass supplies through getUrl. The public rx
 * methods build an Observable that, once subscribed, runs the private get or post, or uploadFile,
 * on the Rx io scheduler; most of them deliver on the Android main thread. get and post first
 * refresh the shared default params from HttpsNet, then call s0 for a Response and turn it into a
 * ResultInfo. Status 200 is parsed with Gson, other statuses become a message, and exceptions
 * become error codes. A token-invalid or token-empty result clears the stored user and refreshes
 * the default params before returning.
 */
package com.kwai.livepartner.net;

import rx.Observable;
import android.s0;
import rx.schedulers.Schedulers;
import android.text.TextUtils;
import rx.functions.Func1;
import android.v0;

import com.android.net.entity.HttpConfig;
import com.android.net.entity.Response;
import com.android.net.entity.ResultInfo;
import com.android.net.entity.UpFileInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * T is the payload type inside ResultInfo for get and post, but the whole parsed body for
 * uploadFile.
 */
public abstract class BaseEngine<T> {


    /**
     * 在RX被观察者运行异步线程里面去访问网络请求
     */
    private ResultInfo<T> get(final Type type, Map<String, String> params, Map<String, String> headers, boolean isEncryptResponse) {
        ResultInfo<T> resultInfo = null;
        // Recomputed on every call so the defaults reflect the current user and device state,
        // including after resetAutoLogin has cleared the user.
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        String url = getUrl();
        try {
            //访问网络并同步获取响应结果，结果封装成了Response的自定义的类，通过读取responseBody和httpCode去解析数据
            Response response = s0.b().a(url, params, headers, isEncryptResponse);

            // Requests to the ad logger address never look at the response: they return only
            // API_RESULT_CODE, and the same happens if the call throws.
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }

            //http状态码
            int code = response.code;

            String body = response.body;

            String  error = response.response.message();

            // Only HTTP 200 bodies are parsed; any other status, even another 2xx, takes the error
            // branch.
            if (200 == code) {
                resultInfo = getResultInfo(body, type, url);
                //token验证失败及登陆超时
                if (NetApiContants.API_TOKEN_INVALID == resultInfo.getCode()
                        || NetApiContants.API_TOKEN_EMPTY == resultInfo.getCode()) {
                    resetAutoLogin(resultInfo);
                }
            } else { //生成错误信息
                // The message of response.response replaces the body when it is non-empty.
                // Example: status 500 with message "Internal Server Error" gives code 500 and the
                // message 失败->错误码：500,描述信息：Internal Server Error.
                if (!TextUtils.isEmpty(error)) {
                    body = error;
                }
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(code);
                resultInfo.setMessage("失败->错误码：" + response.code + ",描述信息：" + body);
                v0.b("失败->错误码:" + response.code + ",描述信息:" + body + ",URL:" + url,4);
                sendErrorLog(response.code, body, url);
            }
            // Attached on both the 200 branch and the error branch, and skipped when absent.
            if (response.response != null) {
                resultInfo.setResponse(response.response);
            }
            return resultInfo;
        } catch (Exception e) {
            //接口异常处理

            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            v0.b("异常->" + e,3);
            resultInfo = handleErrorNetWork(new ResultInfo<T>(), e, url);
        }
        return resultInfo;
    }

    /**
     * body生成ResultInfo<T>
     * @param body
     * @param type
     * @return
     */
    private ResultInfo<T> getResultInfo(String body, Type type, String url) {
        ResultInfo<T> resultInfo;
        try {
            // With a null type, the token is built from ResultInfo<T>, but T is erased at runtime,
            // so the data field is parsed into Gson's generic maps, lists and primitives. Passing
            // a concrete type keeps the real payload class.
            if (type != null) {
                resultInfo = new Gson().fromJson(body, type);
            } else {
                Type thisType = new TypeToken<ResultInfo<T>>() {
                }.getType();
                resultInfo = new Gson().fromJson(body, thisType);
            }
        } catch (RuntimeException e) {
            // Malformed JSON yields a ResultInfo whose only set field is the NET_REQUST_JSON_ERROR
            // message, so its code keeps whatever ResultInfo defaults to.
            e.printStackTrace();
            v0.b("失败：URL:"+ url + "\n" +"CONTENT:"+body ,4);
            resultInfo = new ResultInfo<>();
            resultInfo.setMessage(NetApiContants.NET_REQUST_JSON_ERROR);
        }
        return resultInfo;
    }

    /**
     * 错误状态统一处理
     */
    private ResultInfo<T> handleErrorNetWork(ResultInfo<T> resultInfo, Exception e, String url) {
        // Without a network, the code is always URL_ERROR_NET and no error log is sent. Otherwise
        // the exception class picks the code, and anything unlisted stays URL_ERROR_NET.
        if (!DataUtils.getInstance().isNetWorkStatus()) {
            resultInfo.setMessage("无网络链接," + e.getMessage());
            resultInfo.setCode(NetApiContants.URL_ERROR_NET);
        } else {
            int errorCode = NetApiContants.URL_ERROR_NET;
            // The first matching check wins. For instance, a refused connection throws
            // ConnectException, a SocketException subclass, and so gets URL_ERROR_SOCKET.
            if (e instanceof SocketTimeoutException) {
                errorCode = NetApiContants.URL_ERROR_RESULT_TIMEOUT;
            } else if (e instanceof ConnectTimeoutException) {
                errorCode = NetApiContants.URL_ERROR_REQUST_TIMEOUT;
            } else if (e instanceof JsonParseException) {
                errorCode = NetApiContants.URL_ERROR_JSON;
            } else if (e instanceof NullPointerException) {
                errorCode = NetApiContants.URL_ERROR_NULL;
            } else if (e instanceof SocketException) {
                errorCode = NetApiContants.URL_ERROR_SOCKET;
            }
            resultInfo.setMessage(e.getMessage());
            resultInfo.setCode(errorCode);
            sendErrorLog(errorCode, e.getMessage(), url);
        }
        return resultInfo;
    }

    /**
     * 在RX被观察者运行异步线程里面去访问网络请求
     */
    private ResultInfo<T> post(final Type type, Map<String, String> params, Map<String, String> headers, boolean isrsa, boolean iszip, boolean isEncryptResponse) {
        ResultInfo<T> resultInfo = null;
        // Unlike get, post swaps a null params map for an empty one before handing it on.
        if (params == null) params = new HashMap<>();
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
        String url = getUrl();
        try {
            //访问网络并同步获取响应结果，结果封装成了Response的自定义的类，通过读取responseBody和httpCode去解析数据
            Response response = s0.b().c(url, params, headers, isrsa, iszip, isEncryptResponse);

            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }

            //http状态码
            int code = response.code;

            String body = response.body;

            String error = response.response.message();

            if (200 == code) {
                resultInfo = getResultInfo(body, type, url);
                //token验证失败及登陆超时
                if (NetApiContants.API_TOKEN_INVALID == resultInfo.getCode()
                        || NetApiContants.API_TOKEN_EMPTY == resultInfo.getCode()) {
                    resetAutoLogin(resultInfo);
                }
            } else { //生成错误信息
                if (!TextUtils.isEmpty(error)) {
                    body = error;
                }
                resultInfo = new ResultInfo<>();
                resultInfo.setMessage("失败->错误码：" + response.code + ",描述信息：" + body);
                resultInfo.setCode(code);
                v0.b("失败->错误码:" + response.code + ",描述信息:" + body + ",URL:" + url,4);
                sendErrorLog(code, body, url);
            }
            if (response.response != null) {
                resultInfo.setResponse(response.response);
            }
            return resultInfo;
        } catch (Exception e) {
            //接口异常处理
            e.printStackTrace();

            // The stack trace has already been printed above, so for post it appears even for the
            // ad logger address.
            if (url.equals(NetApiContants.getInstance().AOI_AD_LOGGER())) {
                resultInfo = new ResultInfo<>();
                resultInfo.setCode(NetApiContants.API_RESULT_CODE);
                return resultInfo;
            }
            v0.b(url + " 异常->" + e,3);
            resultInfo = handleErrorNetWork(new ResultInfo<T>(), e, url);
        }
        return resultInfo;
    }

    /**
     * The body is parsed straight into T, not into ResultInfo, and the HTTP status is not checked.
     * Any exception, including a Gson parse failure, leaves the result null. A null params map
     * becomes an empty one.
     */
    public T uploadFile(Type type, UpFileInfo upFileInfo, Map<String, String> params, Map<String, String> headers, boolean isEncryptResponse) {
        if (params == null) {
            params = new HashMap<>();
        }
        T resultInfo = null;
        try {
            Response response = s0.b().f(getUrl(), upFileInfo, params, headers, isEncryptResponse);
            resultInfo = new Gson().fromJson(response.body, type);
        } catch (Exception e) {
            v0.b("异常->" + e,3);
        }
        return resultInfo;
    }

    /**
     * The user is cleared first so that the default params rebuilt next are computed after the
     * removal. The ResultInfo returned by get or post still carries the token error code.
     */
    private void resetAutoLogin(ResultInfo<T> resultInfo) {
        SubscriberManager.getInstance().removeUserInfo();
        HttpConfig.setDefaultParams(HttpsNet.getInstance().getPublicParams());
    }

    /**
     * Escapes each percent sign that does not begin a two-hex-digit sequence, then every plus
     * sign, so "50%+a%2F" becomes "50%25%2Ba%2F" while %2F is kept. A null input throws inside the
     * try and comes back as null.
     */
    public String replacer(String str) {
        String escaped;
        try {
            escaped = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25")
                    .replaceAll("\\+", "%2B");
        } catch (Exception e) {
            escaped = str;
            e.printStackTrace();
        }
        return escaped;
    }


    /**
     * Same as the four-argument rxget, with no extra headers.
     */
    public Observable<ResultInfo<T>> rxget(final Type type, Map<String, String> params, boolean isEncryptResponse) {
        return rxget(type, params, null, isEncryptResponse);
    }

    /**
     * 在RX被观察者运行异步线程里面去访问网络请求
     */
    public Observable<ResultInfo<T>> rxget(final Type type, final Map<String, String> params, final Map<String, String> headers, final boolean isEncryptResponse) {
        // The error callback below logs and hands back null, so subscribers must accept a null
        // ResultInfo.
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object s) {
                        // The empty string emitted by just only triggers map. subscribeOn moves
                        // the whole chain, and so the blocking get, onto the io scheduler. No
                        // observeOn follows, so unlike the rxpost variants, subscribers get the
                        // result on that io thread.
                        return get(type, params, headers, isEncryptResponse);//访问网络线程 异步线程
                    }
                }).subscribeOn(Schedulers.io())//异步线程订阅
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable e) {
                        v0.a(e.getMessage());
                        return null;
                    }
                });

    }

    /**
     * Sends neither params nor headers; get passes the null params map on to s0 as is.
     */
    public Observable<ResultInfo<T>> rxget(final Type type, boolean isEncryptResponse) {
        return rxget(type, null, isEncryptResponse);
    }

    /**
     * 在RX被观察者运行异步线程里面去访问网络请求
     */
    public Observable<ResultInfo<T>> rxpost(final Type type, final Map<String, String> params, final boolean rsa, final boolean iszip, boolean isEncryptResponse) {
        // The error callback below logs and hands back null, so subscribers must accept a null
        // ResultInfo.
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object s) {
                        // Headers are always null here; the six-argument rxpost sends them.
                        return post(type, params, null, rsa, iszip, isEncryptResponse);//访问网络线程 异步线程
                    }
                }).subscribeOn(Schedulers.io())//异步线程订阅
                .observeOn(AndroidSchedulers.mainThread())//主线程订阅
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable e) {
                        // This fallback runs after observeOn, so the null also reaches subscribers
                        // on the main thread.
                        v0.a(e.getMessage());
                        return null;
                    }
                });

    }

    /**
     * Same chain as the five-argument rxpost but forwards headers; an upstream error likewise ends
     * in a null result after logging.
     */
    public Observable<ResultInfo<T>> rxpost(final Type type, final Map<String, String> params, final Map<String, String> headers, final boolean rsa, final boolean iszip, boolean isEncryptResponse) {
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object s) {
                        return post(type, params, headers, rsa, iszip, isEncryptResponse);//访问网络线程 异步线程
                    }
                }).subscribeOn(Schedulers.io())//异步线程订阅
                .observeOn(AndroidSchedulers.mainThread())//主线程订阅
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable e) {
                        v0.a(e.getMessage());
                        return null;
                    }
                });

    }

    /**
     * Delegates with null headers.
     */
    public Observable<T> rxuploadFile(final Type type, final UpFileInfo upFileInfo, final Map<String, String> params, boolean isEncryptResponse) {
        return rxuploadFile(type, upFileInfo, params, null, isEncryptResponse);
    }

    /**
     * 在RX被观察者运行异步线程里面去访问网络请求
     */
    public Observable<T> rxuploadFile(final Type type, final UpFileInfo upFileInfo, final Map<String, String> params,final Map<String, String> headers, final boolean isEncryptResponse) {
        // The error callback below logs and hands back null.
        return Observable.just("")
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        // uploadFile catches its own exceptions, so a failed upload usually
                        // arrives as a null value rather than through onErrorReturn.
                        return uploadFile(type, upFileInfo, params, headers, isEncryptResponse);//访问网络线程 异步线程
                    }
                }).subscribeOn(Schedulers.io())//异步线程订阅
                .observeOn(AndroidSchedulers.mainThread())//主线程订阅
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable e) {
                        v0.a(e.getMessage());
                        return null;
                    }
                });

    }


    private void sendErrorLog(int code, String message, String url) {
    }

    /**
     * Read afresh by each request, and get and post call equals on it, so it must not return null.
     */
    public abstract String getUrl();

    /**
     * 直接返回信息(限定非ResultInfo的情况)
     */
    public Observable<String> rxpost(final Map<String, String> header, final MediaType type, final String bodyStr) {
        // Sends bodyStr with the given media type and returns the raw body string without parsing.
        // A null response or a caught exception gives an empty string, while an error that reaches
        // onErrorReturn gives null.
        return Observable.just("")
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object s) {
                        String data = "";
                        try {
                            Response response = s0.b().d(getUrl(), header, type, bodyStr);
                            if (response != null) {
                                data = response.body;
                            }
                        } catch (Exception e) {
                            v0.b("异常->" + e,3);
                        }
                        return data;
                    }
                }).subscribeOn(Schedulers.io())//异步线程订阅
                .observeOn(AndroidSchedulers.mainThread())//主线程订阅
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable e) {
                        v0.a(e.getMessage());
                        return null;
                    }
                });

    }

    /**
     * Defaults the media type to JSON in UTF-8.
     */
    public Observable<String> rxpost(final Map<String, String> header, final String bodyStr) {
        return rxpost(header, MediaType.parse("application/json; charset=utf-8"), bodyStr);
    }

    /**
     * No headers; the caller picks the media type.
     */
    public Observable<String> rxpost(final MediaType type, final String bodyStr) {
        return rxpost(null, type, bodyStr);
    }

    /**
     * No headers, and a JSON UTF-8 body.
     */
    public Observable<String> rxpost(final String bodyStr) {
        return rxpost(null, MediaType.parse("application/json; charset=utf-8"), bodyStr);
    }

}
