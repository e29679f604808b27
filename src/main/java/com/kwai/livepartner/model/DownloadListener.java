package com.kwai.livepartner.model;

import java.io.File;

/**
 * Every callback carries appName, so one listener can serve several downloads.
 */
public interface DownloadListener {
    void onStart(int downloadId,String appName);

    void onProgress(int progress,String appName); //下载进度

    void onFinish(File downloadFile,String appName); //下载完成

    void onError(int status, String e,String appName); //下载异常

    void onPause(String appName);

    void onConnection(int totalLength,String appName);
}
