// Stand-in for the Tencent GDT SDK's GDTAdSdk: keeps the app id given at init; the stand-in's ads ask it whether a load can go on.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The error for a load without an initialised app id or without a placement id, or null when it can go on. */
    public static AdError check(String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(2001, "no app id: GDTAdSdk.init was not called with one");
        }
        return TextUtils.isEmpty(posId) || "0".equals(posId) ? new AdError(2002, "placement id is empty") : null;
    }
}
