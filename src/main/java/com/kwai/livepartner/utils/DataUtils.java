/*
 * Shared singleton helpers for an Android app. It lazily caches the app config (from disk), the
 * decoded native string table, the channel config and the device ID in its public fields, and
 * returns non-null defaults when a source fails. getApkConfig depends on getStrings for the
 * channel entry names. getStrings, getAppConfig and getApkConfig tolerate bad data by falling back
 * to empty objects. The rest are stateless parsers, formatters, file-size and dialog-sizing
 * helpers that swallow errors and return 0, "" or null instead of throwing.
 */
package com.kwai.livepartner.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.jni.Native;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.cartoon.entity.Banners;
import com.kwai.livepartner.cartoon.fragment.CartoonCategoryFragment;
import com.kwai.livepartner.cartoon.fragment.CartoonFollowFragment;
import com.kwai.livepartner.cartoon.fragment.NewCartoonFragment;
import com.kwai.livepartner.index.entity.ApkConfig;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.index.entity.ConfigAdScene;
import com.kwai.livepartner.index.entity.Strings;
import com.kwai.livepartner.index.entity.TabTarget;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.user.ui.fragment.UserPersenterFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipFile;

public class DataUtils {
    /**
     * Cached config; getAppConfig fills it from disk on first use, and updateAppConfig replaces
     * it.
     */
    public AppConfig mAppConfig;
    /**
     * Channel config cached by getApkConfig; once set it is never re-read.
     */
    public ApkConfig mParamsInfo;
    /**
     * Cached device ID; getDeviceID stores the raw value and rewrites "unknown" to "0".
     */
    public String mDeviceId;
    /**
     * Decoded string table cached by getStrings; other lookups such as the channel entry names
     * read from it.
     */
    public Strings mStrings;

    /**
     * Callback that receives the fragments and the tabs they belong to as two lists aligned by
     * index.
     */
    public interface OnTabCreateListener {
        void onFragment(List<Fragment> fragments, List<TabTarget> tabs);
    }
    /**
     * Single shared instance; volatile so a thread reading it outside the lock sees a fully built
     * object.
     */
    public static volatile DataUtils mInstance = null;

    /**
     * Takes the class lock on every call, so the null check and the construction happen atomically
     * and only one instance is made.
     */
    public static DataUtils getInstance() {
        synchronized (DataUtils.class) {
            if (mInstance == null) {
                mInstance = new DataUtils();
            }
        }

        return mInstance;
    }

    /**
     * Builds one fragment per known tab target and reports both lists through the listener. A null
     * or empty target list is reported as two nulls.
     */
    public void createFragment(List<TabTarget> targets, OnTabCreateListener listener) {
        if (listener == null)
            return;

        if (targets == null || targets.size() <= 0) {
            listener.onFragment(null, null);
            return;
        }

        // The two lists grow together, so index k of fragments always belongs to index k of
        // mainTabs.
        List<Fragment> fragments = new ArrayList<>();
        List<TabTarget> mainTabs = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            TabTarget target = targets.get(i);
            // Switching on a String throws NullPointerException if target_id is null. Ids other
            // than "1" to "4" are skipped, so the output lists can be shorter than targets.
            switch (target.getTarget_id()) {
                case "1":
                    fragments.add(new NewCartoonFragment());
                    mainTabs.add(target);
                    break;

                case "2":
                    fragments.add(new CartoonCategoryFragment());
                    mainTabs.add(target);
                    break;

                case "3":
                    // The position passed is i in the input list, not the position in the filtered
                    // list. For example, with ids "1","9","3" this fragment gets 2 while sitting
                    // at index 1.
                    fragments.add(new CartoonFollowFragment(i, target.getTarget_id()));
                    mainTabs.add(target);
                    break;

                 case "4":
                    fragments.add(new UserPersenterFragment(i, target.getTarget_id()));
                    mainTabs.add(target);
                    break;

            }
        }

        listener.onFragment(fragments, mainTabs);
    }

    /**
     * Loads the config from disk on first use. When none exists it returns a new empty AppConfig
     * without caching it, so the next call tries the disk again.
     */
    public AppConfig getAppConfig() {
        if (mAppConfig == null) {
            mAppConfig = AppCache.getInstance().getAppConfigByDisk(Cartoon.getInstance().getContext());
        }
        if (mAppConfig != null)
            return mAppConfig;
        else
            return new AppConfig();
    }

    public void updateAppConfig(AppConfig appConfig) {
        mAppConfig = appConfig;
    }

    public int parseColor(String color) {
        return Color.parseColor(color);
    }

    public int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Integer.valueOf throws NumberFormatException (a RuntimeException) for null, empty or
     * non-numeric text, so "12a" or null yields defValue.
     */
    public int parseInt(String value, int defValue) {
        try {
            return Integer.valueOf(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Returns 0 for null or unparseable input; the stack trace is still printed.
     */
    public long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0l;
        }
    }

    /**
     * Returns 0 for null or unparseable input.
     */
    public float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public double parseDouble(String value) {
        return parseDouble(value, 0);
    }

    public double parseDouble(String value, double defValue) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * String.valueOf of an int cannot throw, so the fallback "" is not reached in practice.
     */
    public String parseString(int count) {
        try {
            return String.valueOf(count);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Non-numeric text parses to 0, so it formats as "0" when isNeedWan is true.
     */
    public String formatWan(String count, boolean isNeedWan) {
        return formatWan(parseInt(count), isNeedWan);
    }

    public String formatWan(int count, boolean isNeedWan) {
        return formatWan((long) count, isNeedWan);
    }

    /**
     * With isNeedWan true, values up to 10000 stay as plain digits. Otherwise the value is divided
     * by 10000, rounded to one decimal and suffixed with 万. With isNeedWan false even small counts
     * convert, so 300 gives "0.0万". Example: 15000 gives 1.5, then "1.5万".
     */
    public String formatWan(long count, boolean isNeedWan) {
        if (isNeedWan && count <= 10000) {
            return String.valueOf(count);
        } else {
            return changeDouble(count / 10000.0) + "万";
        }
    }

    public double changeDouble(Double f) {
        try {
            // Formatting uses the default locale. Double.parseDouble trims the trailing space in
            // the pattern. If it still rejects the text, for example with a comma decimal
            // separator, the unrounded value is returned.
            DecimalFormat decimalformat = new DecimalFormat("0.0 ");
            return Double.parseDouble(decimalformat.format(f));
        } catch (RuntimeException e) {
            return f;
        }
    }

    /**
     * Rounds to two decimals, e.g. 3.14159f gives 3.14. It returns 0 rather than the input when
     * parsing fails.
     */
    public double changeDouble(float f) {
        try {
            DecimalFormat decimalformat = new DecimalFormat("0.00");
            return Double.parseDouble(decimalformat.format(f));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Always converts to 万 with one decimal, e.g. 2345 gives 0.2, then "0.2万".
     */
    public String formatWan(long count) {
        return changeDouble(count / 10000.0) + "万";
    }

    public int getMainTabShowPosition() {
        return parseInt(getAppConfig().getShow_main_position());
    }

    /**
     * Only the first banner's size counts. The default is 1800 when the list is empty or the width
     * text is empty; non-numeric text gives 0 through parseInt.
     */
    public int getBannerWidth(List<Banners> banners) {
        int width = 1800;
        if (banners != null && banners.size() > 0) {
            Banners banner = banners.get(0);
            if (!TextUtils.isEmpty(banner.getWidth())) {
                width = DataUtils.getInstance().parseInt(banner.getWidth());
            }
        }
        return width;
    }

    /**
     * Same rules as getBannerWidth but for the height.
     */
    public int getBannerHeight(List<Banners> banners) {
        int height = 1800;
        if (banners != null && banners.size() > 0) {
            Banners banner = banners.get(0);
            if (!TextUtils.isEmpty(banner.getHeight())) {
                height = DataUtils.getInstance().parseInt(banner.getHeight());
            }
        }
        return height;
    }

    /**
     * Inputs must be "#AARRGGBB" strings. Each channel is linearly blended: percent 0 gives
     * angleText and 1 gives backText. Example: #FF000000 to #FFFFFFFF at 0.5 gives R =
     * (255-0)*0.5+0 = 127, then "#ff7f7f7f". The output hex is lowercase.
     */
    public String angleColor(String angleText, String backText, float percent) {
        int angleA = Integer.parseInt(angleText.substring(1, 3), 16);
        int angleR = Integer.parseInt(angleText.substring(3, 5), 16);
        int angleG = Integer.parseInt(angleText.substring(5, 7), 16);
        int angleB = Integer.parseInt(angleText.substring(7), 16);

        int backA = Integer.parseInt(backText.substring(1, 3), 16);
        int backR = Integer.parseInt(backText.substring(3, 5), 16);
        int backG = Integer.parseInt(backText.substring(5, 7), 16);
        int backB = Integer.parseInt(backText.substring(7), 16);

        //(backX-angleX)*percent+angleX
        int newA = (int) ((backA - angleA) * percent + angleA);
        int newR = (int) ((backR - angleR) * percent + angleR);
        int newG = (int) ((backG - angleG) * percent + angleG);
        int newB = (int) ((backB - angleB) * percent + angleB);

        return "#" + getHexString(newA) + getHexString(newR) + getHexString(newG) + getHexString(newB);
    }


    /**
     * Pads single hex digits so each channel takes two characters, e.g. 10 becomes "0a". It
     * assumes 0 to 255.
     */
    public String getHexString(int value) {
        String str = Integer.toHexString(value);

        if (str.length() == 1) {
            str = "0" + str;
        }

        return str;
    }

    /**
     * Reads an asset as text and joins the lines with no separator, so line breaks are dropped. It
     * returns null if the asset is missing or unreadable.
     */
    public String formatAssetsJson(String fileName) {
        BufferedReader in = null;
        InputStreamReader reader = null;
        try {
            // The streams are opened inside the try, so the catch closes whichever of them were
            // created before a failure.
            AssetManager assetManager = Cartoon.getInstance().getContext().getAssets();
            InputStream inputStream = assetManager.open(fileName);
            reader = new InputStreamReader(inputStream);
            in = new BufferedReader(reader);
            String fline = "";
            String line = "";
            while ((line = in.readLine()) != null) {
                fline += line;
            }
            in.close();
            reader.close();
            return fline;
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Reads an application meta-data entry from the manifest. It returns "" when the key or
     * meta-data is absent. Non-string values go through toString, so an integer entry 5 becomes
     * "5".
     */
    public String getMetaDataValue(Context context, String metaKey) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        Object value = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    value = metaData.get(metaKey);
                }
            }
        } catch (Exception e) {
        }
        if (value == null) {
            value = new String();
        }

        return value.toString();
    }


    /**
     * Recursively deletes everything under root but leaves root itself. It always reports true
     * whether or not each delete succeeded.
     */
    public boolean deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // On a plain file listFiles returns null, so this recursive call does
                        // nothing before the file is deleted.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Decodes with the platform default charset.
     */
    public String decodeBase64Str(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * True only when an active network exists and reports itself available; any exception counts
     * as offline.
     */
    public boolean isNetWorkStatus() {
        ConnectivityManager manager = (ConnectivityManager) Cartoon.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Lists package names of installed apps whose FLAG_SYSTEM bit is clear.
     */
    public List<String> queryAllPackages() {
        PackageManager packageManager = Cartoon.getInstance().getContext().getPackageManager();
        List<String> packageNameList = new ArrayList<String>();
        List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo app : packageList) {
            // 只保留非系统应用
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                String packageName = app.packageName;
                packageNameList.add(packageName);
            }
        }

        return packageNameList;
    }

    private boolean isContains(List<String> packageList, String black) {
        for (String packageName : packageList) {
            if (packageName.equals(black)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Two-press confirmation. The first press, or a press more than 2000 ms after the last one,
     * shows the toast and returns false. Example: presses at 0 ms and 1500 ms return false then
     * true, but a press at 2600 ms after one at 0 ms shows the toast again. Each call updates the
     * stored time.
     */
    public boolean isBackPressed(String msg) {
        long temp = System.currentTimeMillis();
        if (mCurrentMillis == 0 | temp - mCurrentMillis > 2000) {
            mCurrentMillis = temp;
            ToastUtils.showToast(msg);
            return false;
        }

        mCurrentMillis = temp;
        return true;
    }

    /**
     * Time of the previous isBackPressed call; 0 means there has been none yet.
     */
    public long mCurrentMillis = 0;
    /**
     * Parses channel JSON into ApkConfig; it returns null for empty text or when Gson throws.
     */
    private ApkConfig getChannelInfo(String results) {
        if (TextUtils.isEmpty(results)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ApkConfig>() {

            }.getType();
            return gson.fromJson(results, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resolves the channel config once and caches it. First it tries the entry named by the string
     * table inside the installed package file, then the assets file. If both give nothing, it
     * builds a default with the HTTP channel as site id and soft id "0".
     */
    public ApkConfig getApkConfig(Context context) {
        if (mParamsInfo == null) {
            // 先读取安装包内的渠道信息，失败时再读取 assets 中的
            String sourcePath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            String strings = null;
            try {
                zipFile = new ZipFile(sourcePath);
                // A missing entry makes getEntry return null and getInputStream throw; that is
                // caught here, leaving strings null.
                strings = readString(zipFile.getInputStream(zipFile.getEntry(getStrings().getText_channel())));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This sits in finally, so the fallback chain runs even when reading the package
                // failed.
                mParamsInfo = getChannelInfo(strings);
                if (mParamsInfo == null) {
                    mParamsInfo = getAssetsChannelInfo();
                }
            }
        }
        if (mParamsInfo == null) {
            mParamsInfo = new ApkConfig();

            mParamsInfo.setSite_id(HttpsNet.getInstance().getChannel());

            mParamsInfo.setSoft_id("0");
        }
        return mParamsInfo;
    }

    /**
     * Appends a newline after every line, including the last, e.g. "a\nb" becomes "a\nb\n". The
     * stream is not closed here.
     */
    public String readString(InputStream stream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            buffer.append(line + "\n");
        }
        return buffer.toString();
    }

    /**
     * Detaches the view from its parent if it has one; a non-ViewGroup parent causes a
     * ClassCastException, which is logged and ignored.
     */
    public void removeViewFromParent(View view) {
        try {
            if (view != null && view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the configured stop number as text, or "0" when the VIP config or its value is
     * missing.
     */
    public String getDelayed_show_vip() {
        AppConfig appConfig = getAppConfig();
        if (appConfig.getVip_num_config() == null || TextUtils.isEmpty(appConfig.getVip_num_config().getStop_num())) {
            return "0";
        } else {
            return appConfig.getVip_num_config().getStop_num();
        }
    }

    @SuppressLint("HardwareIds")
    public String getDeviceID(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                String[] permissions = new String[] {"android.permission.READ_PHONE_STATE"};
                if (ContextCompat.checkSelfPermission(context, permissions[0]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return "";
                }


                mDeviceId = telephonyManager.getDeviceId();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty ID after the lookup is reported as "0" but not stored, so each call repeats the
        // lookup.
        if (TextUtils.isEmpty(mDeviceId)) {
            return "0";
        }
        else if ("unknown".equals(mDeviceId)) {
            mDeviceId = "0";
        }
        return mDeviceId;
    }

    /**
     * True when any configured blocked package name is among the installed non-system packages.
     * The package list is queried only when the block list is non-empty.
     */
    public boolean hasBlackPackage() {
        AppConfig appConfig = getAppConfig();

        List<String> blackPackage = appConfig.getBlack_package();

        if (blackPackage != null && blackPackage.size() > 0) {
            List<String> packageList = queryAllPackages();
            for (int i = 0; i < blackPackage.size(); i++) {
                String black = blackPackage.get(i);
                if (isContains(packageList, black)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Decodes the Base64 text from the native layer and parses it as JSON into Strings, then
     * caches it. When the native text is empty, an empty Strings is cached instead, so the native
     * call is not retried.
     */
    public Strings getStrings() {
        if (mStrings == null) {
            String stringText = Native.getStrings();
            if (!TextUtils.isEmpty(stringText)) {
                String strings = DataUtils.getInstance().decodeBase64Str(stringText);
                Gson gson = new Gson();
                mStrings = gson.fromJson(strings, new TypeToken<Strings>(){}.getType());
            }
        }
        if (mStrings == null) {
            mStrings = new Strings();
        }
        return mStrings;
    }

    /**
     * Reads the channel JSON from the assets file named in the string table; it returns null when
     * the asset is missing, empty or unparsable.
     */
    public ApkConfig getAssetsChannelInfo() {
        ApkConfig apkConfig = null;
        try {
            String strings = formatAssetsJson(getStrings().getText_channel_assets());
            if (!TextUtils.isEmpty(strings)) {
                apkConfig = DataUtils.getInstance().getChannelInfo(strings);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return apkConfig;
    }

    /**
     * Returns the configured ad scene, or a new empty one when it is not set.
     */
    public ConfigAdScene getInsert_ad_scene() {
        if (getAppConfig().getInsert_ad_scene() != null) {
            return getAppConfig().getInsert_ad_scene();
        } else {
            return new ConfigAdScene();
        }
    }

    /**
     * True only when the config value is exactly "0"; empty or any other value gives false.
     */
    public boolean isAutoPlay() {
        String auto = DataUtils.getInstance().getAppConfig().getMain_play_reward_video_enable();
        if (TextUtils.isEmpty(auto)) {
            return false;
        }

        if ("0".equals(auto)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both ends are inclusive. For (3, 5), nextInt(3) yields 0 to 2, giving 3 to 5. If end is less
     * than start, nextInt throws IllegalArgumentException.
     */
    public int getRandomNum(int start, int end) {
        return new Random().nextInt(end - start + 1) + start;
    }

    /**
     * Sets WRAP_CONTENT height, a transparent background and centered gravity, and picks a width
     * from the display width in pixels. Example: 1080 falls in the 720 to 1100 band, so the width
     * is 1080-180 = 900, which is returned.
     */
    public int setDialogWidth(Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int width = windowManager.getDefaultDisplay().getWidth();
        if (width <= 720) {
            lp.width = width - 80;
        } else if (width > 720 && width < 1100) {
            lp.width = width - 180;
        } else if (width >= 1100 && width < 1500) {
            lp.width = width - 220;
        } else {
            lp.width = width - 240;
        }
        lp.gravity = Gravity.CENTER;

        return lp.width;
    }

    /**
     * Same setup as the one-argument version, but the width is the display width minus the given
     * margin.
     */
    public int setDialogWidth(Dialog dialog, int margin) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int width = windowManager.getDefaultDisplay().getWidth() - margin;
        lp.width = width;
        lp.gravity = Gravity.CENTER;

        return width;
    }

    /**
     * Unit selectors for formatFileSize and getFileOrFilesSize.
     */
    public final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * 获取指定文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    private long getFileSize(File file) throws Exception {
        // The size comes from available() on a fresh stream. A missing file is created empty and
        // reported as 0.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * 获取指定文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFileSizes(File f) throws Exception {
        // Recursively sums the sizes of all files below f; it gives 0 when f cannot be listed.
        long size = 0;
        File files[] = f.listFiles();
        if (files == null) return size;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size = size + getFileSizes(files[i]);
            } else {
                size = size + getFileSize(files[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @param sizeType
     * @return
     */
    private double formatFileSize(long fileS, int sizeType) {
        // Locale.US keeps '.' as the decimal mark so Double.valueOf can parse the result. Example:
        // 1536 bytes in KB gives 1.5, formatted "1.50". An unknown sizeType gives 0.0.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0.0;
        try {

            switch (sizeType) {
                case SIZETYPE_B:
                    fileSizeLong = Double.valueOf(df.format((double) fileS));
                    break;
                case SIZETYPE_KB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                    break;
                case SIZETYPE_MB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                    break;
                case SIZETYPE_GB:
                    fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSizeLong;
    }

    /**
     * URL-decodes as UTF-8, e.g. "a+b%20c" becomes "a b c". Malformed escapes throw
     * IllegalArgumentException, which is caught, so the input is returned unchanged. Empty or null
     * input is returned as is.
     */
    public String decodeString(String desc) {
        String testDecode = desc;
        if (!TextUtils.isEmpty(desc)) {
            String decode = null;
            try {
                decode = URLDecoder.decode(desc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decode = desc;
                e.printStackTrace();
            } catch (RuntimeException e) {
                decode = desc;
                e.printStackTrace();
            }
            testDecode = decode;
        }

        return testDecode;
    }

    /**
     *
     * @param desc
     * @param type：可选择参数：SIZETYPE_B, SIZETYPE_KB, SIZETYPE_MB, SIZETYPE_GB
     * @return
     */
    public double getFileOrFilesSize(String desc, int type) {
        // An empty path or missing file returns 0 without formatting. A failure while measuring
        // leaves size at 0.
        long size = 0;
        if (TextUtils.isEmpty(desc)) {
            return size;
        }

        File file = new File(desc);
        if (!file.exists()) {
            return size;
        }
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(size, type);
    }

    /**
     * Keeps the first count characters and appends length minus one asterisks, e.g. ("abcd", 1)
     * gives "a***". Null, empty and single-character names are returned unchanged. count above the
     * length makes substring throw.
     */
    public String formatNick(String nickName, int count) {
        String nick = nickName;
        if (TextUtils.isEmpty(nickName) || nickName.length() == 1) {
            return nick;
        }

        int size = nickName.length();
        String name = nickName.substring(0, count);
        StringBuilder builder = new StringBuilder(name);

        for (int i = 0; i < size - 1; i++) {
            builder.append("*");
        }

        nick = builder.toString();

        return nick;
    }

    /**
     * Empty or null input gives an empty Spanned instead of passing null to Html.fromHtml.
     */
    public Spanned formatHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableString("");
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Same as above, but desc is shown as plain text when html is empty.
     */
    public Spanned formatHtml(String html, String desc) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableString(desc);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Treats time as "HH:mm:ss" on today's date in the default time zone and returns epoch
     * milliseconds; "08:30:00" gives today at 08:30. Empty or unparsable input gives 0.
     */
    public long formatTimeToMilliss(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0l;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(new Date(System.currentTimeMillis()));

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StringBuilder builder = new StringBuilder(format);
            builder.append(" ").append(time);

            try {
                Date date = sdf2.parse(builder.toString());
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0l;
        }
    }

    /**
     * Walks the base-context chain of support-library ContextThemeWrapper instances until it
     * reaches an AppCompatActivity. Any other context type ends the walk with null.
     */
    public AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity)context;
        }
        else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }
}
