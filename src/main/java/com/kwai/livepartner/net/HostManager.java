/*
 * Holds the API host as a singleton: a default host plus an optional override, and the override is
 * used whenever it is non-empty.
 */
package com.kwai.livepartner.net;

import android.text.TextUtils;

public class HostManager {
    public String mHostUrl = "api.service.example";

    public String mNewHost;

    public static volatile HostManager mInstance = null;

    public static HostManager getInstance() {
        if (mInstance == null) {
            synchronized (HostManager.class) {
                if (mInstance == null) {
                    mInstance = new HostManager();
                }
            }
        }
        return mInstance;
    }

    public String getHost() {
        if (!TextUtils.isEmpty(getNewHost())) {
            return getNewHost();
        }
        return mHostUrl;
    }

    public String getHostApi() {
        if (!TextUtils.isEmpty(getNewHost())) {
            return "https://" + getNewHost() + "/api/";
        }
        return "https://" + mHostUrl + "/api/";
    }

    public String getNewHost() {
        return mNewHost;
    }

    public void setNewHost(String mNewHost) {
        this.mNewHost = mNewHost;
    }
}
