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

    public static volatile AdLogger mInstance;
    public OkHttpClient mOkHttpClient;
    public Gson mGson;
    public ExecutorService mExecutorService;

    public String EX_TT = "CException";
    public String EX_TX = "TException";
    /**
     * Log fields and the query string are built on the executor thread, never on the caller's
     * thread.
     */
    public String EX_KS = "KException";

    /**
     * Puts "?" before the first parameter unless baseUrl already has one, and "&" before the rest.
     * Example: "h/x" with {a=1,b=2} gives "h/x?a=1&b=2", and "h/x?k=v" gives "h/x?k=v&a=1&b=2".
     * HashMap order decides the parameter order. A null or empty map returns baseUrl unchanged.
     */
    private String buildParamsToUrl(String baseUrl, Map<String, String> mParams) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (mParams != null && mParams.size() > 0) {
            boolean hasParams = baseUrl.contains("?");
            int index = 0;
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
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

    /**
     * One client with 15 s connect, write and read timeouts, shared by both upload runnables.
     */
    private OkHttpClient createHttpUtils() {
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
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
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
     * Events with an empty ad code or status are dropped without any report. Package name and app
     * version are fixed strings, not read from the build.
     */
    private void postAdEvent(String sourceName, String adType, String adTypeName, String adCode, String ad_status, String error_code, String event) {
        if (!TextUtils.isEmpty(adCode)
                && !TextUtils.isEmpty(ad_status)) {
            AdEvent mEventAd = new AdEvent();
            mEventAd.setAd_code(adCode);
            mEventAd.setAd_position(adType);
            mEventAd.setAd_source(sourceName);
            mEventAd.setAd_status(ad_status);
            mEventAd.setAd_type(adTypeName);
            mEventAd.setError_code(error_code);
            mEventAd.setEvent(event);
            mEventAd.setPackage_name("com.distill.unconcern.incorporated");
            mEventAd.setUserid(SubscriberManager.getInstance().getUserid());
            mEventAd.setDevice_id(SubscriberManager.getInstance().getImei());
            mEventAd.setApp_version("50801");
            // Created on the first event. After onDestroy it is created again, so logging resumes.
            if (mExecutorService == null) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
            mExecutorService.execute(new LogRunnable(mEventAd));
        }
    }

    //关闭
    public void onDestroy() {
        // shutdownNow interrupts a running upload and discards queued events. Nulling the field
        // lets the next post create a new executor.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }

    /**
     * Adds site and soft ids, serializes the event to JSON and sends it as a GET with a
     * url-encoded "data" value and a seconds timestamp.
     */
    public class LogRunnable implements Runnable {
        public AdEvent mEventLog;

        public LogRunnable(AdEvent mEventAd) {
            mEventLog = mEventAd;
        }

        @Override
        public void run() {
            if (mEventLog != null) {
                ApkConfig mConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
                // Without a stored config, the site id falls back to the channel and the soft id
                // to "0".
                if (mConfig != null) {
                    mEventLog.setSite_id(mConfig.getSite_id());
                    mEventLog.setSoft_id(mConfig.getSoft_id());
                } else {
                    mEventLog.setSite_id(HttpsNet.getInstance().getChannel());
                    mEventLog.setSoft_id("0");
                }
                Map<String, String> mParams = new HashMap<>();
                String data = getGson().toJson(mEventLog, new TypeToken<AdEvent>() {
                }.getType());
                try {
                    // UTF-8 is always supported on the platform, so the catch below is not reached
                    // in practice.
                    mParams.put("data", URLEncoder.encode(data, "UTF-8"));
                    // Whole seconds: 12345678 ms becomes "12345".
                    mParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = buildParamsToUrl(NetApiContants.getInstance().AOI_AD_LOGGER(), mParams);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    // The body is read in full and its content ignored. A failed request is only
                    // printed and never retried.
                    Response mResponse = createHttpUtils().newCall(request).execute();
                    if (mResponse != null) {
                        mResponse.body().string();
                    }
                    // The event is cleared only after a response arrives. After an exception the
                    // field keeps it.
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
    public void postLoadSuccess(String sourceName, String adType, String adTypeName, String adCode) {
        // ad_status codes: "1" load success, "2" load failure, "3" show success, "4" show failure.
        // Success passes error code "0" and an empty event. Failure puts the error message in the
        // event field.
        postAdEvent(sourceName, adType, adTypeName, adCode, "1", "0", "");
    }

    //申请出现错误 对申请失败打印错误信息
    public void postLoadFail(String sourceName, String adType, String adTypeName, String adCode, String error_code, String error_msg) {
        postAdEvent(sourceName, adType, adTypeName, adCode, "2", error_code, error_msg);
    }

    //播放广告
    public void postShowSuccess(String sourceName, String adType, String adTypeName, String adCode) {
        postAdEvent(sourceName, adType, adTypeName, adCode, "3", "0", "");
    }

    //播放失败 对播放失败打印错误信息
    public void postShowFail(String sourceName, String adType, String adTypeName, String adCode, String error_code, String error_msg) {
        postAdEvent(sourceName, adType, adTypeName, adCode, "4", error_code, error_msg);
    }

    //上传日志到友盟  发送对应的异常
    private void postCustomExceptionToUM(Context mContext, boolean isEnable, String sourceName, int error_code, String error_msg, String adPosition, String adCode) {
        // Does nothing when isEnable is false. Callers pass whether that platform's app id is set.
        // Sends an "error" event keyed by the error code as text (40006 gives key "40006"), plus a
        // custom crash log tagged with sourceName.
        if (isEnable) {
            Map mValueTT = new HashMap();
            mValueTT.put(error_code + "", error_msg);
            MobclickAgent.onEventObject(mContext, "error", mValueTT);
            AdException cAdUm = new AdException(error_code, error_msg, adPosition, adCode);
            UMCrash.generateCustomLog(new Gson().toJson(cAdUm), sourceName);
        }
    }

    //上报uv
    public void reportUV(String mType) {
        // Shares mExecutorService with postAdEvent, so whichever call runs first decides between a
        // cached pool and a single thread.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(new UVRunnable(mType));
    }

    public class UVRunnable implements Runnable {
        public String mSceneType;

        public UVRunnable(String type) {
            mSceneType = type;
        }

        @Override
        public void run() {
            // Skipped entirely when the scene type or user id is empty.
            if (!TextUtils.isEmpty(mSceneType) &&
                    !TextUtils.isEmpty(SubscriberManager.getInstance().getUserid())) {
                ApkConfig mConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
                Map<String, String> mParams = new HashMap<>();
                try {
                    String data = "{\"type\":\"" + mSceneType + "\",\"userid\":\"" + SubscriberManager.getInstance().getUserid() + "\"}";
                    // If encoding fails, "data" is left out but the request is still sent.
                    mParams.put("data", URLEncoder.encode(data, "UTF-8"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                mParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                mParams.put("site_id", mConfig != null ? mConfig.getSite_id() : HttpsNet.getInstance().getChannel());
                // Without a stored config the soft id here is "10000", unlike "0" in LogRunnable.
                mParams.put("soft_id", mConfig != null ? mConfig.getSoft_id() : "10000");
                String url = buildParamsToUrl(NetApiContants.getInstance().getUVHost(), mParams);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    createHttpUtils().newCall(request).execute().close();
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
        // Sends one key/value pair under the event name given in key.
        Map<String, Object> map = new HashMap<>();
        map.put(innerKey, innerValue);
        MobclickAgent.onEventObject(Cartoon.getInstance().getContext(), key, map);
    }

    //按各平台的错误码上报友盟异常
    public void postEventUM(Context mContext, String adCode, int error_code, String error_message, String adType) {
        // Routes each known platform error code to EX_TX, EX_KS or EX_TT. It reports only when
        // that platform's app id is configured. Codes not listed anywhere here are ignored.
        if (error_code == 20001 || error_code == 5004 || error_code == 40003
                || error_code == 40002 || error_code == 40004 || error_code == 6000) {
            if (error_code == 5004 || error_code == 6000) {//广点通
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adType);
            } else if (error_code == 40002 || error_code == 40003 || error_code == 40004) {//快手的
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
            } else {//穿山甲
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
            }
        } else {
            if (error_code == 40024 || error_code == 40029) {
                //穿山甲
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
            } else if (error_code == 40016 || error_code == 40006 || error_code == 4003
                    || error_code == 330004 || error_code == 330002) {
                if (error_code == 4003) {
                    //广点通
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adType);
                } else if (error_code == 40016 || error_code == 40006) {
                    //穿山甲 40016不上传友盟
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID) && error_code != 40016, EX_TT, error_code, error_message, adCode, adType);
                } else {
                    //快手
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
                }
            } else if (error_code == 40009 || error_code == 310002) {
                if (error_code == 40009) {
                    //穿山甲
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
                } else {
                    //快手
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
                }

            } else if (error_code == 40018 || error_code == 310004 || error_code == 5006) {
                if (error_code == 40018) {
                    //穿山甲
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
                } else if (error_code == 5006) {
                    //广点通
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TX_APP_ID), EX_TX, error_code, error_message, adCode, adType);
                } else {
                    //快手
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
                }

            } else if (error_code == 40021) {
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
            } else if (error_code == 5019 || error_code == 310003) {
                if (error_code == 5019) {
                    //穿山甲
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
                } else {
                    //快手
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
                }
            } else if (error_code == 5018 || error_code == 330003) {
                if (error_code == 5018) {
                    //穿山甲
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.TT_APP_ID), EX_TT, error_code, error_message, adCode, adType);
                } else {
                    //快手
                    postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
                }
            } else if (error_code == 320003) {
                postCustomExceptionToUM(mContext, !TextUtils.isEmpty(AdConstance.KS_APP_ID), EX_KS, error_code, error_message, adCode, adType);
            }
        }
    }


}
