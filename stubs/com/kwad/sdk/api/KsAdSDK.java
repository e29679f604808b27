// Stand-in for the Kuaishou ad SDK's entry point KsAdSDK: keeps the app id given at init and hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {

    static String appId;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
