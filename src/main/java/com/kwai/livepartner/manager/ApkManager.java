/*
 * Keeps app-level identity and permission helpers behind a lazily created shared instance. The app
 * name is cached in a field and filled either from the "app_name" preference on first read or from
 * the package label through updataAppName. getFileName reduces a URL to its last path segment, and
 * isAllRequestedPermission checks a set of runtime permissions for callers such as
 * ApplicationManager.
 */
package com.kwai.livepartner.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.model.PermissionModel;
import com.kwai.livepartner.utils.SharedPreferences;

public class ApkManager {
    public String mAppName;

    /**
     * Creation happens inside a class-level lock, so concurrent first calls still share one
     * instance.
     */
    public static ApkManager getInstance() {
        synchronized (ApkManager.class) {
            if (mInstance == null) {
                mInstance = new ApkManager();
            }
            return mInstance;
        }
    }

    public static ApkManager mInstance;

    /**
     * An empty or null cached name triggers a preference read; if the preference is missing too,
     * null is returned and the next call reads again.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = SharedPreferences.getInstance().getString("app_name", null);
        }
        return mAppName;
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        return name;
    }

    public String getPackageName() {
        return "com.distill.unconcern.incorporated";
    }

    public String getVersionCode() {
        return "50801";
    }

    //是否 拥有所有 权限
    public boolean isAllRequestedPermission(Context context, PermissionModel[] models) {
        // A null context gives false, and the loop stops at the first permission not granted; with
        // a non-null context and an empty array the result is true.
        if (null != context) {
            for (PermissionModel p : models) {
                int permission = ContextCompat.checkSelfPermission(context, p.permission);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setAppName(String name) {
        mAppName = name;
    }

    public void updataAppName() {
        Context context = Cartoon.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String labelName = (String) pm.getApplicationLabel(ai);
        // The package label replaces whatever name was read from preferences earlier.
        setAppName(labelName);
    }

}
