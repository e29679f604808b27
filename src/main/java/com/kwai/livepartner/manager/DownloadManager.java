package com.kwai.livepartner.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import android.Logger;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.FileDownloadListener;
import android.net.Uri;
import android.os.Build;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.model.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class DownloadManager {
    public DownloadListener mListener;
    public String mCurrentPackage;
    public String mOutCachePath;
    public byte[] ZIP_HEADER_1 = new byte[]{80, 75, 3, 4};
    public byte[] ZIP_HEADER_2 = new byte[]{80, 75, 5, 6};
    public static volatile DownloadManager mInstance;

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null)
                    mInstance = new DownloadManager();
            }
        }
        return mInstance;
    }

    public boolean existApk(Context context, String apkUrl) {
        if (context == null) return false;
        if (TextUtils.isEmpty(apkUrl)) return false;
        File localFile = getApkAbsolutePath(apkUrl);
        return ((localFile != null) && (localFile.isFile()) && (localFile.exists()) && (getVersionFromPath(context.getApplicationContext(), localFile.getAbsoluteFile()) > 0));
    }

    public File getApkAbsolutePath(String apkUrl) {
        if (TextUtils.isEmpty(this.mOutCachePath)) return null;
        return new File(this.mOutCachePath, getFileName(apkUrl));
    }

    public String getCurrentPackage() {
        return mCurrentPackage;
    }

    public String getDataType(File paramFile) {
        String str1 = paramFile.getName();
        String str2 = str1.substring(1 + str1.lastIndexOf("."), str1.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(str2);
    }

    public String getDownloadDir(Context context) {
        return context.getExternalFilesDir("Skin/Download/").getAbsolutePath();
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        return name;
    }

    public int getVersionFromPath(Context context, File paramFile) {
        if (context == null) return 0;
        if ((paramFile.exists()) && (isZip(paramFile))) {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageArchiveInfo(paramFile.getAbsolutePath(), 1);
            return localPackageInfo != null ? localPackageInfo.versionCode : 0;
        }
        return 0;
    }

    public boolean isZip(File paramFile) {
        boolean z = false;
        if (paramFile == null) return false;
        if (paramFile.isDirectory()) return false;

        FileInputStream localFileInputStream = null;
        try {
            localFileInputStream = new FileInputStream(paramFile);
            byte[] arrayOfByte = new byte[4];
            if ((localFileInputStream.read(arrayOfByte, 0, 4) == 4)
                    && (Arrays.equals(this.ZIP_HEADER_1, arrayOfByte) || Arrays.equals(this.ZIP_HEADER_2,
                    arrayOfByte))) {
                z = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return z;
        } finally {
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException localIOException) {
                }
            }
        }
        return z;
    }

    public void init(Application application) {
        Logger.getInstance().a(application.getApplicationContext(), "cartoon");
        DownloadMgrInitialParams.InitCustomMaker configBuilder = FileDownloader.setupOnApplicationOnCreate(application);
        FileDownloadUrlConnection.Configuration builder = new FileDownloadUrlConnection.Configuration();
        builder.connectTimeout(15 * 1000);
        builder.readTimeout(15 * 1000);
        configBuilder.connectionCreator(new FileDownloadUrlConnection.Creator(builder));
        configBuilder.connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int id, String url, String path, long totalLength) {
                // fixed number of connections per download
                return 3;
            }
        });
        configBuilder.commit();
    }

    public void installApk(Context context, File paramFile) {
        if (context == null) return;
        if ((paramFile == null) || (!paramFile.exists())) return;
        try {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= 24) {//安卓版本 24 及以上 需要特殊调用
                Uri localUri = FileProvider.getUriForFile(context, context.getPackageName() + ".CProvider", paramFile);
                localIntent.addFlags(1);
                localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
            } else {
                Uri localUri = Uri.fromFile(paramFile);
                localIntent.setDataAndType(localUri, getDataType(paramFile));
            }
            localIntent.addFlags(268435456);
            context.startActivity(localIntent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isCpaTask(String paramString) {
        if ((TextUtils.isEmpty(this.mCurrentPackage)) || (TextUtils.isEmpty(paramString))) return false;
        return this.mCurrentPackage.equals(paramString);
    }

    public boolean isInstallApk(Context paramContext, String paramString) {
        try {
            paramContext.getPackageManager().getPackageInfo(paramString, 256);
            return true;
        } catch (Throwable localThrowable) {
        }
        return false;
    }

    public void onStop() {
        FileDownloader.getImpl().pauseAll();
    }

    public DownloadManager registerDownloadListener(DownloadListener paramDownloadListener) {
        this.mListener = paramDownloadListener;
        return mInstance;
    }

    public void setCurrentPackage(String packageName) {
        if (null == packageName) {
            mCurrentPackage = null;
        } else {
            mCurrentPackage = new StringBuilder(packageName).toString();
        }
    }

    public DownloadManager setOutCachePath(String paramString) {
        this.mOutCachePath = paramString;
        return mInstance;
    }

    public void startApp(Context paramContext, String paramString) {
        if (TextUtils.isEmpty(paramString)) return;
        if (paramContext == null) return;
        PackageManager localPackageManager = paramContext.getPackageManager();
        try {
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
            if (localPackageInfo == null) return;
            Intent localIntent2 = localPackageManager.getLaunchIntentForPackage(paramString);
            if (localIntent2 != null) {
                localIntent2.addCategory("android.intent.category.LAUNCHER");
                localIntent2.setFlags(2097152);
                localIntent2.addFlags(268435456);
                paramContext.startActivity(localIntent2);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return;
    }

    public void startDownload(String paramString) {
        startDownload(paramString, this.mOutCachePath);
    }

    public void startDownload(final String downloadUrl, String paramString2) {
        this.mOutCachePath = paramString2;
        if (TextUtils.isEmpty(downloadUrl)) {
            if (this.mListener != null)
                this.mListener.onError(0, "download path is empty", downloadUrl);
            return;
        }
        if (TextUtils.isEmpty(this.mOutCachePath))
            this.mOutCachePath = getDownloadDir(Cartoon.getInstance().getContext());

        final BaseDownloadTask download = FileDownloader.getImpl().create(downloadUrl);
        download.setPath(this.mOutCachePath, true);
        download.setListener(new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask baseTask) {
                String str = baseTask.getPath() + File.separator + baseTask.getFilename();
                File file = new File(str);
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onFinish(file, baseTask.getUrl());
                } else {
                    DownloadManager.this.installApk(Cartoon.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask baseTask) {
                String str = baseTask.getPath() + File.separator + baseTask.getFilename();
                File file = new File(str);
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onFinish(file, baseTask.getUrl());
                } else {
                    DownloadManager.this.installApk(Cartoon.getInstance().getContext(), file);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String url, boolean isBreakUpload, int currentUpload, int totalUpload) {
                int i = (int) ((float) currentUpload / totalUpload * 100);
                if (i < 0) i = 0;
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onConnection(i, task.getUrl());
                }
            }

            @Override
            public void error(BaseDownloadTask baseTask, Throwable throwable) {
                if ("timeout".equals(throwable.getLocalizedMessage())) {
                    DownloadManager.this.startDownload(baseTask.getUrl(), DownloadManager.this.mOutCachePath);
                    return;
                }
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onError(baseTask.getId(), throwable.getLocalizedMessage(), baseTask.getUrl());
                }
            }

            @Override
            public void paused(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onPause(baseTask.getUrl());
                }
            }

            @Override
            public void pending(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                int i = (int) ((float) soFarBytes / totalBytes * 100);
                if (i < 0) i = 0;
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onStart(i, baseTask.getUrl());
                }
            }

            @Override
            public void progress(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                int i = (int) ((float) soFarBytes / totalBytes * 100);
                if (DownloadManager.this.mListener != null) {
                    DownloadManager.this.mListener.onProgress(i, baseTask.getUrl());
                }
            }

            @Override
            public void retry(BaseDownloadTask baseTask, Throwable ex, int retryingTimes, int soFarBytes) {
            }

            @Override
            public void warn(BaseDownloadTask baseTask) {
            }
        });
        download.start();
    }
}
