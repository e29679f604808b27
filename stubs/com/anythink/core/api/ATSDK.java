// Stand-in for TopOn's ATSDK: keeps the app id given at init; the stand-in's ads ask it whether a load can go on.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public final class ATSDK {

    private static String appId;

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static void setChannel(String channel) {
    }

    /** The error for a load without an initialised app id or without a placement id, or null when it can go on. */
    public static AdError check(String placementId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError("3001", "no app id: ATSDK.init was not called with one");
        }
        return TextUtils.isEmpty(placementId) || "0".equals(placementId) ? new AdError("3002", "placement id is empty") : null;
    }
}
