/*
 * Downloads APK files through the FileDownloader library, checks and installs them, and launches
 * installed apps. init must run from the Application before any download; it sets 15-second
 * connect and read timeouts and three connections per task. startDownload records the output
 * directory in mOutCachePath, which getApkAbsolutePath and existApk later use to find a file by
 * its URL name. Download events go as percentages to the one registered DownloadListener, and when
 * none is registered a finished file is installed directly; mCurrentPackage marks the package of
 * the current task for isCpaTask.
 */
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
    /**
     * Only one listener is held; registering replaces the previous one.
     */
    public DownloadListener mListener;
    public String mCurrentPackage;
    /**
     * Shared directory set by startDownload or setOutCachePath; while empty, getApkAbsolutePath
     * returns null.
     */
    public String mOutCachePath;
    /**
     * A file counts as an archive when its first four bytes equal either of these two signatures.
     */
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

    /**
     * True only for an existing regular file in the cache directory whose parsed archive reports a
     * version code above 0, so a partly written or non-APK file is rejected.
     */
    public boolean existApk(Context context, String apkUrl) {
        if (context == null) return false;
        if (TextUtils.isEmpty(apkUrl)) return false;
        File apkFile = getApkAbsolutePath(apkUrl);
        return ((apkFile != null) && (apkFile.isFile()) && (apkFile.exists()) && (getVersionFromPath(context.getApplicationContext(), apkFile.getAbsoluteFile()) > 0));
    }

    /**
     * The name comes from getFileName, so URLs that differ only in their query string map to the
     * same file.
     */
    public File getApkAbsolutePath(String apkUrl) {
        if (TextUtils.isEmpty(this.mOutCachePath)) return null;
        return new File(this.mOutCachePath, getFileName(apkUrl));
    }

    public String getCurrentPackage() {
        return mCurrentPackage;
    }

    public String getDataType(File file) {
        String name = file.getName();
        // With no dot in the name, lastIndexOf gives -1 and the whole lowercased name is used as
        // the extension.
        String extension = name.substring(1 + name.lastIndexOf("."), name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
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

    /**
     * Returns 0 for a null context, a missing file, a file failing the header check, or an archive
     * PackageManager cannot parse.
     */
    public int getVersionFromPath(Context context, File file) {
        if (context == null) return 0;
        if ((file.exists()) && (isZip(file))) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            return packageInfo != null ? packageInfo.versionCode : 0;
        }
        return 0;
    }

    public boolean isZip(File file) {
        boolean isZip = false;
        if (file == null) return false;
        if (file.isDirectory()) return false;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] header = new byte[4];
            // A short read of fewer than four bytes leaves isZip false.
            if ((inputStream.read(header, 0, 4) == 4)
                    && (Arrays.equals(this.ZIP_HEADER_1, header) || Arrays.equals(this.ZIP_HEADER_2,
                    header))) {
                isZip = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure false is returned, and the finally block still closes the stream.
            return isZip;
        } finally {
            if (inputStream != null) {
                try {
                    // Close failures are ignored because the result is already decided.
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return isZip;
    }

    public void init(Application application) {
        Logger.getInstance().a(application.getApplicationContext(), "cartoon");
        // setupOnApplicationOnCreate returns a builder; the settings below take effect only after
        // commit.
        DownloadMgrInitialParams.InitCustomMaker configBuilder = FileDownloader.setupOnApplicationOnCreate(application);
        FileDownloadUrlConnection.Configuration connection = new FileDownloadUrlConnection.Configuration();
        // Both timeouts are 15 seconds, given in milliseconds.
        connection.connectTimeout(15 * 1000);
        connection.readTimeout(15 * 1000);
        configBuilder.connectionCreator(new FileDownloadUrlConnection.Creator(connection));
        configBuilder.connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
            @Override
            public int determineConnectionCount(int id, String url, String path, long totalLength) {
                // fixed number of connections per download
                return 3;
            }
        });
        configBuilder.commit();
    }

    /**
     * Does nothing for a null context or missing file; any failure to start the installer, such as
     * no activity handling the intent, is printed and swallowed.
     */
    public void installApk(Context context, File file) {
        if (context == null) return;
        if ((file == null) || (!file.exists())) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a content URI from the FileProvider with authority packageName +
            // ".CProvider" is used and read access is granted to the installer; older versions
            // pass a file URI with the MIME type derived from the extension.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//安卓版本 24 及以上 需要特殊调用
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".CProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, getDataType(file));
            }
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean isCpaTask(String packageName) {
        // An empty current package or argument gives false; otherwise an exact string match
        // decides.
        if ((TextUtils.isEmpty(this.mCurrentPackage)) || (TextUtils.isEmpty(packageName))) return false;
        return this.mCurrentPackage.equals(packageName);
    }

    public boolean isInstallApk(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed, which turns into false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public void onStop() {
        FileDownloader.getImpl().pauseAll();
    }

    public DownloadManager registerDownloadListener(DownloadListener listener) {
        this.mListener = listener;
        // Returns the shared instance so calls can be chained.
        return mInstance;
    }

    public void setCurrentPackage(String packageName) {
        if (null == packageName) {
            mCurrentPackage = null;
        } else {
            // Stores a copy built from the argument rather than the argument itself.
            mCurrentPackage = new StringBuilder(packageName).toString();
        }
    }

    public DownloadManager setOutCachePath(String path) {
        this.mOutCachePath = path;
        return mInstance;
    }

    /**
     * Silently does nothing when the package is not installed (the lookup throws) or has no
     * launcher intent.
     */
    public void startApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        if (context == null) return;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) return;
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload(String downloadUrl) {
        // Reuses the directory left by the previous download or setOutCachePath.
        startDownload(downloadUrl, this.mOutCachePath);
    }

    public void startDownload(final String downloadUrl, String outCachePath) {
        // Saved before validation, so even a rejected call changes the shared directory.
        this.mOutCachePath = outCachePath;
        if (TextUtils.isEmpty(downloadUrl)) {
            if (this.mListener != null)
                this.mListener.onError(0, "download path is empty", downloadUrl);
            return;
        }
        if (TextUtils.isEmpty(this.mOutCachePath))
            this.mOutCachePath = getDownloadDir(Cartoon.getInstance().getContext());

        final BaseDownloadTask download = FileDownloader.getImpl().create(downloadUrl);
        // The true flag marks the path as a directory, so the library chooses the file name inside
        // it.
        download.setPath(this.mOutCachePath, true);
        download.setListener(new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask baseTask) {
                // The finished file is the task directory plus the library-chosen file name;
                // completed below builds the same path and takes the same listener-or-install
                // step.
                String path = baseTask.getPath() + File.separator + baseTask.getFilename();
                File file = new File(path);
                if (mListener != null) {
                    mListener.onFinish(file, baseTask.getUrl());
                } else {
                    installApk(Cartoon.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask baseTask) {
                String path = baseTask.getPath() + File.separator + baseTask.getFilename();
                File file = new File(path);
                if (mListener != null) {
                    mListener.onFinish(file, baseTask.getUrl());
                } else {
                    installApk(Cartoon.getInstance().getContext(), file);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String url, boolean isBreakUpload, int currentUpload, int totalUpload) {
                // Example: 250 of 1000 gives 25; a negative total yields a negative ratio, which
                // is clamped to 0.
                int percent = (int) ((float) currentUpload / totalUpload * 100);
                if (percent < 0) percent = 0;
                if (mListener != null) {
                    mListener.onConnection(percent, task.getUrl());
                }
            }

            @Override
            public void error(BaseDownloadTask baseTask, Throwable throwable) {
                // A "timeout" message starts a fresh task for the same URL and directory instead
                // of reporting an error; each further timeout repeats this.
                if ("timeout".equals(throwable.getLocalizedMessage())) {
                    startDownload(baseTask.getUrl(), mOutCachePath);
                    return;
                }
                if (mListener != null) {
                    mListener.onError(baseTask.getId(), throwable.getLocalizedMessage(), baseTask.getUrl());
                }
            }

            @Override
            public void paused(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                if (mListener != null) {
                    mListener.onPause(baseTask.getUrl());
                }
            }

            @Override
            public void pending(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                // Reports the starting percentage with the same clamp to 0 as connected.
                int percent = (int) ((float) soFarBytes / totalBytes * 100);
                if (percent < 0) percent = 0;
                if (mListener != null) {
                    mListener.onStart(percent, baseTask.getUrl());
                }
            }

            @Override
            public void progress(BaseDownloadTask baseTask, int soFarBytes, int totalBytes) {
                // Example: 512 of 2048 bytes gives 25.
                int percent = (int) ((float) soFarBytes / totalBytes * 100);
                if (mListener != null) {
                    mListener.onProgress(percent, baseTask.getUrl());
                }
            }

            // Retries and warnings are not passed on to the listener.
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
