package com.kwai.livepartner.model;

import java.io.File;

/**
 * Every callback carries the download's url, so one listener can serve several downloads.
 */
public interface DownloadListener {
    void onStart(int progress,String url);

    void onProgress(int progress,String url); //下载进度

    void onFinish(File downloadFile,String url); //下载完成

    void onError(int downloadId, String message,String url); //下载异常

    void onPause(String url);

    void onConnection(int progress,String url);
}
