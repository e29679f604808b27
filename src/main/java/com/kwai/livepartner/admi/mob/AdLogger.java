/*
 * Reports ad lifecycle events and ad errors. The four public post methods tag an event with a
 * status from "1" to "4" and hand it to postAdEvent, which fills an AdEvent and queues a
 * LogRunnable that sends it as an HTTP GET. reportUV queues a UVRunnable on the same executor
 * field to send a small JSON payload to a second host. postEventUM sorts numeric error codes into
 * three exception tags and sends them to Umeng analytics and crash logs, each gated on its app id
 * constant being non-empty. Both runnables share the lazily created OkHttpClient and Gson, and
 * onDestroy drops the executor so the next post starts a new one.
 */
package com.kwai.livepartner.admi.mob;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.AdEvent;
import com.kwai.livepartner.admi.entity.AdException;
import com.kwai.livepartner.index.entity.ApkConfig;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//广告日志上报
public class AdLogger {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile AdLogger mInstance;
    /**
     * Built on first use by getHttpClient, which runs on the executor thread, with 15-second
     * connect, write and read timeouts.
     */
    public OkHttpClient mOkHttpClient;
    public Gson mGson;
    /**
     * Created by whichever of postAdEvent (single thread) or reportUV (cached pool) runs first
     * after start or after onDestroy, and reused by both from then on.
     */
    public ExecutorService mExecutorService;

    /**
     * Passed as the sourceName of the crash log, one tag per group of error codes in postEventUM.
     */
    public String EX_TT = "CException";
    public String EX_TX = "TException";
    public String EX_KS = "KException";

    /**
     * Appends each entry as key=value, starting with '?' unless the base already holds one, then
     * '&'. Values go in as given, so callers encode them first. Example: base "/log" with data=x
     * and timestamp=5 gives "/log?data=x&timestamp=5", though HashMap order decides which key
     * comes first.
     */
    private String buildParamsToUrl(String baseUrl, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (params != null && params.size() > 0) {
            boolean hasParams = baseUrl.contains("?");
            int index = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only the first entry can take '?', and only when the base has no query yet.
                if (index == 0 && !hasParams) {
                    builder.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    builder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                index++;
            }
        }
        return builder.toString();
    }

    private OkHttpClient getHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static AdLogger getInstance() {
        if (mInstance == null) {
            synchronized (AdLogger.class) {
                if (mInstance == null) {
                    mInstance = new AdLogger();
                }
            }
        }
        return mInstance;
    }


    /**
     * Drops the event with no report when adCode or ad_status is empty. User and device ids are
     * read here on the caller thread, while the site and soft ids are added later in LogRunnable.
     */
    private void postAdEvent(String adSource, String adPosition, String adType, String adCode, String ad_status, String error_code, String event) {
        if (!TextUtils.isEmpty(adCode)
                && !TextUtils.isEmpty(ad_status)) {
            AdEvent adEvent = new AdEvent();
            adEvent.setAd_code(adCode);
            adEvent.setAd_position(adPosition);
            adEvent.setAd_source(adSource);
            adEvent.setAd_status(ad_status);
            adEvent.setAd_type(adType);
            adEvent.setError_code(error_code);
            adEvent.setEvent(event);
            // Package name and app version are fixed strings, not read from the running app.
            adEvent.setPackage_name("com.distill.unconcern.incorporated");
            adEvent.setUserid(SubscriberManager.getInstance().getUserid());
            adEvent.setDevice_id(SubscriberManager.getInstance().getImei());
            adEvent.setApp_version("50801");
            // With a single-thread executor, events leave in submission order; if reportUV created
            // the cached pool first, events may run in parallel.
            if (mExecutorService == null) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
            mExecutorService.execute(new LogRunnable(adEvent));
        }
    }

    //关闭
    public void onDestroy() {
        if (mExecutorService != null) {
            // shutdownNow interrupts the running task and discards queued ones, so pending events
            // are lost; clearing the field lets the next post build a new executor.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }

    /**
     * Adds site and soft ids, serializes the event to JSON and sends it as a GET with a
     * url-encoded "data" value and a seconds timestamp. The ids and the query string are built
     * here on the executor thread, never on the caller's thread.
     */
    public class LogRunnable implements Runnable {
        /**
         * Set to null once a request returns without an exception, so running this runnable again
         * sends nothing.
         */
        public AdEvent mEventLog;

        public LogRunnable(AdEvent adEvent) {
            mEventLog = adEvent;
        }

        @Override
        public void run() {
            if (mEventLog != null) {
                // The stored ApkConfig wins; without it the site id falls back to the HttpsNet
                // channel and the soft id to "0".
                ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
                if (apkConfig != null) {
                    mEventLog.setSite_id(apkConfig.getSite_id());
                    mEventLog.setSoft_id(apkConfig.getSoft_id());
                } else {
                    mEventLog.setSite_id(HttpsNet.getInstance().getChannel());
                    mEventLog.setSoft_id("0");
                }
                Map<String, String> params = new HashMap<>();
                // The TypeToken makes Gson serialize the object as AdEvent.
                String data = getGson().toJson(mEventLog, new TypeToken<AdEvent>() {
                }.getType());
                // UTF-8 is always supported in Java, so the catch is not reached in practice; if
                // it were, neither data nor timestamp would be added and the URL would be the bare
                // base.
                try {
                    params.put("data", URLEncoder.encode(data, "UTF-8"));
                    // Seconds, not milliseconds, e.g. 1700000000123 ms becomes "1700000000".
                    params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = buildParamsToUrl(NetApiContants.getInstance().AOI_AD_LOGGER(), params);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    // Blocking call, made on the executor thread; the body is read to the end.
                    Response response = getHttpClient().newCall(request).execute();
                    if (response != null) {
                        response.body().string();
                    }
                    // Reached for any HTTP status, not only success codes.
                    mEventLog = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //上传日志  对申请成功打印状态
    public void postLoadSuccess(String adSource, String adPosition, String adType, String adCode) {
        // Status "1", error code "0" and an empty event string.
        postAdEvent(adSource, adPosition, adType, adCode, "1", "0", "");
    }

    //申请出现错误 对申请失败打印错误信息
    public void postLoadFail(String adSource, String adPosition, String adType, String adCode, String error_code, String error_msg) {
        // Status "2"; the error message travels in the event field.
        postAdEvent(adSource, adPosition, adType, adCode, "2", error_code, error_msg);
    }

    //播放广告
    public void postShowSuccess(String adSource, String adPosition, String adType, String adCode) {
        // Status "3", error code "0".
        postAdEvent(adSource, adPosition, adType, adCode, "3", "0", "");
    }

    //播放失败 对播放失败打印错误信息
    public void postShowFail(String adSource, String adPosition, String adType, String adCode, String error_code, String error_msg) {
        // Status "4"; the error message travels in the event field.
        postAdEvent(adSource, adPosition, adType, adCode, "4", error_code, error_msg);
    }

    //上传日志到友盟  发送对应的异常
    private void postCustomExceptionToUM(Context context, boolean isEnable, String sourceName, int error_code, String error_msg, String adCode, String adScene) {
        // Callers pass whether the matching app id constant is non-empty, so an ad source with no
        // id configured sends nothing.
        if (isEnable) {
            Map values = new HashMap();
            // The analytics event is named "error" and keyed by the code as a string, e.g. 5004
            // becomes key "5004". The crash log gets the AdException as JSON under sourceName.
            values.put(error_code + "", error_msg);
            MobclickAgent.onEventObject(context, "error", values);
            AdException adException = new AdException(error_code, error_msg, adCode, adScene);
            UMCrash.generateCustomLog(new Gson().toJson(adException), sourceName);
        }
    }

    //上报uv
    public void reportUV(String type) {
        // A cached pool is created only if no executor exists yet; otherwise UV tasks share
        // whatever postAdEvent created.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new UVRunnable(type));
    }

    public class UVRunnable implements Runnable {
        public String mSceneType;

        public UVRunnable(String type) {
            mSceneType = type;
        }

        @Override
        public void run() {
            // Sends nothing unless both the scene type and the user id are non-empty.
            if (!TextUtils.isEmpty(mSceneType) &&
                    !TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
                ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
                Map<String, String> params = new HashMap<>();
                try {
                    // The JSON is built by string concatenation and then URL-encoded, e.g. type
                    // "home" gives {"type":"home","userid":"..."}.
                    String data = "{\"type\":\"" + mSceneType + "\",\"userid\":\"" + SubscriberManager.getInstance().getUserid() + "\"}";
                    params.put("data", URLEncoder.encode(data, "UTF-8"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // Unlike LogRunnable, site and soft ids go as separate query params, and the soft
                // id fallback is "10000" rather than "0".
                params.put("site_id", apkConfig != null ? apkConfig.getSite_id() : HttpsNet.getInstance().getChannel());
                params.put("soft_id", apkConfig != null ? apkConfig.getSoft_id() : "10000");
                String url = buildParamsToUrl(NetApiContants.getInstance().getUVHost(), params);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    // The response is closed at once and its body never read.
                    getHttpClient().newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //直接发送友盟日志
    public void postEventToUm(String key, String innerKey, String innerValue) {
        // Sends a single-entry map as the event attributes, using the app context from Cartoon.
        Map<String, Object> map = new HashMap<>();
        map.put(innerKey, innerValue);
        MobclickAgent.onEventObject(Cartoon.getInstance().getContext(), key, map);
    }

    //按各平台的错误码上报友盟异常
    public void postEventUM(Context context, String adCode, int error_code, String error_message, String adScene) {
        // Routes each known code to EX_TT, EX_TX or EX_KS and checks the matching app id. Codes
        // not listed send nothing. Example: 5004 goes to EX_TX when TX_APP_ID is set; 40016 picks
        // EX_TT but its enable flag is always false, so it is never sent.
        if (error_code == 20001 || error_code == 5004 || error_code == 40003
                || error_code == 40002 || error_code == 40004 || error_code == 6000) {
            // 5004 and 6000 go to EX_TX.
            if (error_code == 5004 || error_code == 6000) {//广点通
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adScene);
            } else if (error_code == 40002 || error_code == 40003 || error_code == 40004) {//快手的
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
            } else {//穿山甲
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
            }
        } else {
            // Same routing idea as above for a second set of codes, with each group split by
            // source.
            if (error_code == 40024 || error_code == 40029) {
                //穿山甲
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
            } else if (error_code == 40016 || error_code == 40006 || error_code == 4003
                    || error_code == 330004 || error_code == 330002) {
                // 4003 goes to EX_TX, 40016 and 40006 to EX_TT, and 330004 and 330002 to EX_KS.
                if (error_code == 4003) {
                    //广点通
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adScene);
                } else if (error_code == 40016 || error_code == 40006) {
                    //穿山甲 40016不上传友盟
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID) && error_code != 40016, EX_TT, error_code, error_message, adCode, adScene);
                } else {
                    //快手
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
                }
            } else if (error_code == 40009 || error_code == 310002) {
                // 40009 goes to EX_TT, 310002 to EX_KS.
                if (error_code == 40009) {
                    //穿山甲
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
                } else {
                    //快手
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
                }

            } else if (error_code == 40018 || error_code == 310004 || error_code == 5006) {
                // 40018 goes to EX_TT, 5006 to EX_TX, 310004 to EX_KS.
                if (error_code == 40018) {
                    //穿山甲
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
                } else if (error_code == 5006) {
                    //广点通
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adScene);
                } else {
                    //快手
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
                }

            } else if (error_code == 40021) {
                // 40021 goes only to EX_TT.
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
            } else if (error_code == 5019 || error_code == 310003) {
                // 5019 goes to EX_TT, 310003 to EX_KS.
                if (error_code == 5019) {
                    //穿山甲
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
                } else {
                    //快手
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
                }
            } else if (error_code == 5018 || error_code == 330003) {
                // 5018 goes to EX_TT, 330003 to EX_KS.
                if (error_code == 5018) {
                    //穿山甲
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adScene);
                } else {
                    //快手
                    postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
                }
            } else if (error_code == 320003) {
                // 320003 goes only to EX_KS.
                postCustomExceptionToUM(context, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adScene);
            }
        }
    }


}
