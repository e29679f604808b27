/*
 * Provides a shared observer hub and a choice of cache directory. The instance is held only weakly
 * and may be rebuilt after collection, but the observable lives in a static field and survives
 * that, so observers added through any instance receive every observerUpdata call. getRootCacheDir
 * prefers a package-named folder on external storage when both storage permissions are granted and
 * media is mounted, and otherwise uses the internal files directory.
 */
package com.kwai.livepartner.manager;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.model.ObservableSubject;
import com.kwai.livepartner.model.PermissionModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

public class ApplicationManager {
    public static WeakReference<ApplicationManager> mInstanceWeakReference = null;//单例弱引用
    public static ObservableSubject mObservable = null;

    /**
     * A new instance is made when none exists or the previous one was collected; each construction
     * applies the StrictMode policy again.
     */
    public static ApplicationManager getInstance() {
        synchronized (ApplicationManager.class) {
            if (mInstanceWeakReference == null || mInstanceWeakReference.get() == null) {
                mInstanceWeakReference = new WeakReference<>(new ApplicationManager());
            }
            return mInstanceWeakReference.get();
        }
    }

    public void addObserver(Observer observer) {
        // Created on first registration; update and remove calls made before that do nothing.
        if (mObservable == null) {
            mObservable = new ObservableSubject();
        }
        mObservable.addObserver(observer);
    }

    public String getRootCacheDir() {
        // The request codes 100 and 102 are only carried in the models; the permission check looks
        // at the permission names alone.
        PermissionModel[] models = {
                new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "", 100),
                new PermissionModel(Manifest.permission.READ_EXTERNAL_STORAGE, "", 102),
        };
        Context context = Cartoon.getInstance().getContext();
        if (ApkManager.getInstance().isAllRequestedPermission(context, models)) {//有权限
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//有sd
                // Example shape: external root + "/" + package name + "/". The mkdirs result is
                // not checked, so the path is returned whether or not the folder could be created.
                File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + File.separator + context.getPackageName() + File.separator);
                if (!f.exists()) f.mkdirs();
                return f.getAbsolutePath();
            }
        }//有权限
        // Used when either permission is missing or external storage is not mounted.
        File f = new File(context.getFilesDir().getAbsolutePath() + File.separator);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    public void observerUpdata(Object object) {
        if (mObservable != null) {
            mObservable.updataSubjectObserivce(object);
        }
    }

    public void removeAllObserver() {
        if (mObservable != null) {
            mObservable.deleteObservers();
        }
    }

    public void removeObserver(Observer observer) {
        if (mObservable != null) {
            mObservable.deleteObserver(observer);
        }
    }

    public ApplicationManager() {
        // On API 24 and above, installs a VM policy built from an empty builder, replacing any
        // earlier VM policy with one that enables no checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }
}
