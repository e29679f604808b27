/*
 * Listens for package installs: for ACTION_PACKAGE_ADDED it records the installed package name in
 * RewardTaskManager, resets Cartoon's back time, then reports UV code "16" if DownloadManager
 * treats the package as a CPA task and "11" otherwise. Null intents, missing actions and other
 * actions are ignored.
 */
package com.kwai.livepartner.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.mob.AdLogger;
import com.kwai.livepartner.manager.DownloadManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            try {
                // The data URI has the form package:<name>, so its scheme-specific part is the
                // bare package name.
                Uri data = intent.getData();
                // 获取安装的应用程序包名
                String installPackageName = data.getSchemeSpecificPart();
                RewardTaskManager.getInstance().setAddInstallAppName(installPackageName);
                Cartoon.getInstance().resetBackTime();
                if(DownloadManager.getInstance().isCpaTask(installPackageName)){
                    AdLogger.getInstance().reportUV("16");
                } else {
                    RewardTaskManager.getInstance().setAddInstallAppName(installPackageName);
                    AdLogger.getInstance().reportUV("11");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
