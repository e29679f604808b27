// Stand-in for the app maker's helper library (not public): device identity; getUid gives the device's ANDROID_ID.
package com.android.net.entity;

import android.content.Context;
import android.provider.Settings;

public class GoagalInfo {
    private static final GoagalInfo INSTANCE = new GoagalInfo();

    public static GoagalInfo get() {
        return INSTANCE;
    }

    public String getUid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
