/*
 * Builds the map of common request parameters that BaseEngine installs as HTTP defaults before
 * each get or post, drawing on Build, SubscriberManager, ApkManager and the packaged ApkConfig.
 * The channel comes from the config's site_id when that is set. Otherwise it comes from the
 * manifest meta-data, which is cached in mChannelName once it reads as non-empty.
 */
package com.kwai.livepartner.net;

import android.os.Build;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.index.entity.ApkConfig;
import com.kwai.livepartner.manager.ApkManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpsNet {
    public String mChannelName;

    /**
     * Only the key is checked; a null or empty value is still stored, which HashMap allows.
     */
    private void putParams(Map<String, String> param, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            param.put(key, value);
        }
    }

    /**
     * 渠道号：优先取配置中的site_id，否则读取manifest中的CHANNEL_NAME
     */
    public String getChannel() {
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
        if (apkConfig != null && !TextUtils.isEmpty(apkConfig.getSite_id())) {
            return apkConfig.getSite_id();
        } else {
            // While the cached value is still empty, the manifest is read again on each call.
            if (TextUtils.isEmpty(mChannelName)) {
                mChannelName = DataUtils.getInstance().getMetaDataValue(Cartoon.getInstance().getContext(), "CHANNEL_NAME");
            }
            return mChannelName;
        }
    }

    /**
     * http请求基本参数
     */
    public Map<String, String> getPublicParams() {
        // sys_version prefixes the brand unless the model already contains it, case-sensitively,
        // then appends the release. Brand acme with model X1 gives "acme X1 12", and model "acme
        // X1" is not prefixed again.
        Map<String, String> param = new HashMap<>();
        //手机型号
        String systemModel = !Build.MODEL.contains(Build.BRAND)?Build.BRAND + " " + Build.MODEL:Build.MODEL ;
        //系统版本号
        String systemVersion = systemModel + " " + Build.VERSION.RELEASE;

        param.put("device_id", SubscriberManager.getInstance().getImei());//设备Id
        param.put("package_name", "com.distill.unconcern.incorporated");
        param.put("imei", SubscriberManager.getInstance().getImei());
        param.put("sys_version", systemVersion);
        param.put("app_version", "50801");
        ApkConfig apkConfig = DataUtils.getInstance().getApkConfig(Cartoon.getInstance().getContext());
        // With a config, its site_id and soft_id are sent even when empty. Without one, site_id
        // comes from getChannel and soft_id is fixed at "0".
        if (apkConfig != null) {
            putParams(param, "site_id", apkConfig.getSite_id());
            putParams(param, "soft_id", apkConfig.getSoft_id());
        } else { //配置项错误
            putParams(param, "site_id", getChannel());
            putParams(param, "soft_id", "0");
        }
        param.put("app_name", ApkManager.getInstance().getAppName());
        param.put("androidosv", Build.VERSION.SDK_INT+"");
        param.put("msaoaid",SubscriberManager.getInstance().getAndroid_oaid());

       return param;
    }

    public static volatile HttpsNet mInstance = null;

    public static HttpsNet getInstance() {
        if (mInstance == null) {
            synchronized (HttpsNet.class) {
                if (mInstance == null) {
                    mInstance = new HttpsNet();
                }
            }
        }
        return mInstance;
    }
}
