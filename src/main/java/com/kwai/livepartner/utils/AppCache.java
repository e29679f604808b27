/*
 * Keeps the app configuration as JSON in json/app_config.json under the external cache directory.
 * getAppConfigByDisk reads and parses the file with Gson on the calling thread. putAppConfigToDisk
 * serializes on the calling thread, makes sure the folder exists, and hands the string to a
 * CacheThread that overwrites the file in the background. The only state the two paths share is
 * the file path.
 */
package com.kwai.livepartner.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.index.entity.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AppCache {
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    public volatile static AppCache mInstance;

    public static AppCache getInstance() {
        if (mInstance == null) {
            synchronized (AppCache.class) {
                if (mInstance == null) {
                    mInstance = new AppCache();
                }
            }
        }
        return mInstance;
    }

    public AppConfig getAppConfigByDisk(Context context) {
        if (context == null) {
            // A null context yields a default AppConfig instead of null.
            return new AppConfig();
        }
        String cacheFile = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        StringBuffer configBuffer = new StringBuffer();
        try {
            FileInputStream fileInputStream = new FileInputStream(cacheFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line breaks, so the lines are joined with nothing between them.
            // Whitespace between JSON tokens is not needed, so parsing still works.
            while ((line = bufferedReader.readLine()) != null) {
                configBuffer.append(line);
            }
            fileInputStream.close();
            inputStreamReader.close();
            bufferedReader.close();

            String json = configBuffer.toString();
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, new TypeToken<AppConfig>() {
                }.getType());
            }
        } catch (IOException e) {
            // A missing file, a read error or bad JSON is logged, and the method falls through to
            // the default config below.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new AppConfig();
    }

    public void putAppConfigToDisk(Context context, AppConfig appConfig) {
        if (context == null || appConfig == null) {
            return;
        }
        String cacheFile = context.getExternalCacheDir().getAbsolutePath() + "/json/app_config.json";
        String jsonDir = context.getExternalCacheDir().getAbsolutePath() + "/json/";
        try {
            File file = new File(jsonDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The thread starts in finally, so the write is attempted even if creating the folder
            // threw.
            CacheThread cacheThread = new CacheThread(cacheFile, new Gson().toJson(appConfig));
            cacheThread.start();
        }
    }


    /**
     * Because the class is not static, each instance holds a reference to the enclosing AppCache.
     */
    public class CacheThread extends Thread {
        public String outPutFile;
        public String toJson;

        public CacheThread(String outPutFile, String toJson) {
            this.outPutFile = outPutFile;
            this.toJson = toJson;
        }

        @Override
        public void run() {
            super.run();
            // Empty JSON writes nothing and leaves the existing file as it is.
            if (TextUtils.isEmpty(toJson)) {
                return;
            }

            BufferedWriter writer = null;
            try {
                File outFile = new File(outPutFile);
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                // append is false, so the old contents are replaced. OutputStreamWriter uses the
                // default charset, which on Android is UTF-8 and matches the reader.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile, false)));
                writer.write(toJson);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Closing the writer flushes its buffer. Without the close, the JSON could stay
                // unwritten.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
