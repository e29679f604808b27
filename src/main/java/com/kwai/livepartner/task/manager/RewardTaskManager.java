/*
 * Tracks the current reward task and finds the APK an ad source has just downloaded, sharing this
 * state through one process-wide instance. For the TX and KS sources a caller stores a snapshot
 * list through setGDTDownFiles or setKsDownFiles. checkDownLoadFiles later lists the folder again,
 * oldest first, and compareFiles picks a file against that snapshot. The TT source is never
 * scanned: paths are pushed in through addFilePath and the latest one wins. existApkFile keeps the
 * file only if a package name can be read from it, and TaskReceiver records newly installed
 * package names here.
 */
package com.kwai.livepartner.task.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.task.TaskActivity;
import com.kwai.livepartner.task.data.RewardTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RewardTaskManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-constructed instance.
     */
    public static volatile RewardTaskManager mSingleton;

    public static String KS_DOWNFILE_PATH1;
    public static String KS_DOWNFILE_PATH2;
    public static String GDT_DOWNFILE_PATH1;
    public static String GDT_DOWNFILE_PATH2;
    public static String CSJ_DOWNFILE_PATH1;
    public static String CSJ_DOWNFILE_PATH2;

    static {
        // Runs once, when the class is first used, so the six paths never change after that. Each
        // source has a primary path and a second one that getFiles uses only when the primary
        // directory does not exist.
        Context context = Cartoon.getInstance().getApplicationContext();
        KS_DOWNFILE_PATH1 = context.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        KS_DOWNFILE_PATH2 = context.getFilesDir().getAbsolutePath() + "/ksadsdk/Download/";
        GDT_DOWNFILE_PATH1 = context.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        GDT_DOWNFILE_PATH2 = context.getCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        CSJ_DOWNFILE_PATH1 = context.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        CSJ_DOWNFILE_PATH2 = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    public RewardTask mRewardTask;
    public boolean isDownloadApp = false;
    public boolean isFinish = false;
    public String TTDownPackegeName;//穿山甲安装app包名
    public int TTStepStatus;//穿山甲step值

    public String addInstallAppName;//新安装的apk包名
    /**
     * TX and KS snapshots read by compareFiles; while one is null, checkDownLoadFiles returns null
     * for that source.
     */
    public List<File> GDTDownFiles;
    public List<File> KsDownFiles;
    /**
     * Filled only by addFilePath, in insertion order, and not cleared by resetStatus, so the TT
     * lookup keeps returning the latest added path across resets.
     */
    public List<File> CsjDownFiles;

    /**
     * The lock is taken only while the instance is still null; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static RewardTaskManager getInstance() {
        if (null == mSingleton) {
            synchronized (RewardTaskManager.class) {
                if (null == mSingleton) {
                    mSingleton = new RewardTaskManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Clears the TT step and package, the TX and KS snapshots and the installed package name;
     * CsjDownFiles, mRewardTask and the two flags keep their values.
     */
    public void resetStatus(){
        TTStepStatus = 0;
        TTDownPackegeName = null;
        GDTDownFiles = null;
        KsDownFiles = null;
        addInstallAppName = null;
    }

    public String getPackageNameByFile(String apkPath) {
        File file = new File(apkPath);
        return getPackageNameByFile(file);
    }

    /**
     * Returns null when the file is null, missing or not a regular file, or when reading the
     * archive throws; an archive the package manager cannot parse yields a null PackageInfo, and
     * the exception from reading it is caught the same way.
     */
    public String getPackageNameByFile(File file) {
        String packageName = null;
        if (null != file && file.exists() && file.isFile()) {
            String path = file.getAbsolutePath();
            try {
                PackageManager packageManager = Cartoon.getInstance().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                packageName = packageInfo.packageName;
                Log.i("mumu", "packageName : " + packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return packageName;
    }

    /**
     * Remaps three codes and passes the rest through as decimal text: 15 gives "1", 28 gives "5",
     * 8 gives "3", and 7 stays "7".
     */
    public String parseAdSource(int value) {
        if (15 == value) {
            value = 1;
        } else if (28 == value) {
            value = 5;
        } else if (8 == value) {
            value = 3;
        }
        return String.valueOf(value);
    }

    /**
     * Ignores null or empty paths and skips a path already stored with an equal absolute path, so
     * calling twice with "/x/a.apk" keeps one entry; new paths go to the end, which is where
     * getLastFile reads.
     */
    public void addFilePath(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(CsjDownFiles == null){
            CsjDownFiles = new ArrayList<>();
        }
        boolean isExist = false;
        for(int i=0;i<CsjDownFiles.size();i++){
            File file = CsjDownFiles.get(i);
            if(file.getAbsolutePath().equals(path)){
                isExist = true;
            }
        }
        if(!isExist){
            CsjDownFiles.add(new File(path));
        }
    }

    private File getLastFile(List<File> fileTree){
        if(fileTree != null && fileTree.size() > 0){
            return fileTree.get(fileTree.size() -1);
        }
        return null;
    }
    /**
     * Returns null unless a snapshot was taken and the fresh listing holds at least one file. Against
     * an empty snapshot the first file listed is new.
     */
    private File compareFiles(List<File> oldFileTree,List<File> newFileTree){
        if(newFileTree != null && newFileTree.size() > 0 && oldFileTree != null){
            // The loop body returns on its first pass, so only the oldest listed file is checked:
            // with snapshot [a, b] and listing [a, b, c], a is known and the newest file c is
            // returned; with listing [d, a] the unknown d is returned.
            for(File file : newFileTree){
                if(oldFileTree.contains(file)){
                    //相同,不是新增最后返回最后一个
                    return newFileTree.get(newFileTree.size() -1);
                }else{
                    //返回新增
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Adds a parse check to the lookup, so a file the package manager cannot read a package name
     * from yields null instead of a file.
     */
    public File existApkFile(String adSourceValue){
        File apkFile = RewardTaskManager.getInstance().checkDownLoadFiles(adSourceValue);
        String packageName = RewardTaskManager.getInstance().getPackageNameByFile(apkFile);
        if(TextUtils.isEmpty(packageName)){
            return null;
        }else {
            return apkFile;
        }
    }

    /**
     * TT reads only the paths recorded by addFilePath; TX and KS list their primary download
     * directory, with getFiles falling back to the second path, and compare the listing against
     * the stored snapshot. Any other source value gives null.
     */
    public File checkDownLoadFiles(String adSourceValue) {
        File targetFile = null;
        if(AdConstance.AD_SOURCE_TT.equals(adSourceValue)){
            targetFile = getLastFile(CsjDownFiles);
        }

        if(AdConstance.AD_SOURCE_TX.equals(adSourceValue)){
            List<File> newFileTree = listFileSortByModifyTime(GDT_DOWNFILE_PATH1,adSourceValue);
            targetFile = compareFiles(GDTDownFiles,newFileTree);
        }else if(AdConstance.AD_SOURCE_KS.equals(adSourceValue)){
            List<File> newFileTree = listFileSortByModifyTime(KS_DOWNFILE_PATH1,adSourceValue);
            targetFile = compareFiles(KsDownFiles,newFileTree);
        }
        return targetFile;
    }

    /**
     * 按最后修改时间升序列出目录下的所有文件
     */
    public List<File> listFileSortByModifyTime(String path,String adSourceValue) {

        final List<File> files = getFiles(path,adSourceValue,new ArrayList<File>());
        // 按修改时间升序排序汇总的所有子文件
        if (files != null && files.size() > 0) {
            // Compares the long timestamps directly instead of casting their difference to int,
            // which could overflow and flip the order; equal times keep their listing order
            // because Collections.sort is stable.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    if (first.lastModified() < second.lastModified()) {
                        return -1;
                    } else if (first.lastModified() == second.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }

                }
            });
        }
        return files;
    }

    /**
     * Walks the directory tree depth first and appends every regular file to targetFiles, which it
     * also returns. The second path is used only when the first does not exist and the source is
     * KS, TX or TT. Nested calls pass child directories that exist, so the fallback applies at the
     * top level only, and a path that is not a directory adds nothing.
     */
    public List<File> getFiles(String path,String adSourceValue,List<File> targetFiles){
        File dir = new File(path);
        if(!dir.exists()){
            if(AdConstance.AD_SOURCE_KS.equals(adSourceValue)){
                dir = new File(KS_DOWNFILE_PATH2);
            }else if(AdConstance.AD_SOURCE_TX.equals(adSourceValue)){
                dir = new File(GDT_DOWNFILE_PATH2);
            }else if(AdConstance.AD_SOURCE_TT.equals(adSourceValue)){
                dir = new File(CSJ_DOWNFILE_PATH2);
            }
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File f : children) {
                if (f.isDirectory()) {
                    getFiles(f.getAbsolutePath(),adSourceValue,targetFiles);
                } else {
                    targetFiles.add(f);
                }
            }
        }
        return targetFiles;
    }

    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        isDownloadApp = downloadApp;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public List<File> getGDTDownFiles() {
        return GDTDownFiles;
    }

    public void setGDTDownFiles(List<File> GDTDownFiles) {
        this.GDTDownFiles = GDTDownFiles;
    }

    public List<File> getKsDownFiles() {
        return KsDownFiles;
    }

    public void setKsDownFiles(List<File> ksDownFiles) {
        KsDownFiles = ksDownFiles;
    }

    public RewardTask getRewardTask() {
        return mRewardTask;
    }

    public void setRewardTask(RewardTask mRewardTask) {
        this.mRewardTask = mRewardTask;
    }

    /**
     * True only when a task is set and its type is non-empty; tryShowTask applies the same test
     * before checking the type value.
     */
    public boolean hasRewardTask(){
        return getRewardTask() != null && !TextUtils.isEmpty(getRewardTask().getType());
    }

    public void tryShowTask(){
        RewardTask task = getRewardTask();
        if(task != null && !TextUtils.isEmpty(task.getType())){
            if(!"1".equals(task.getType())){
                if("0".equals(task.getType()) || "2".equals(task.getType())){
                    Context context = Cartoon.getInstance().getApplicationContext();
                    Intent intent = new Intent(context, TaskActivity.class);
                    intent.putExtra("position",0);
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    public String getTTDownPackegeName() {
        return TTDownPackegeName;
    }

    public void setTTDownPackegeName(String TTDownPackegeName) {
        this.TTDownPackegeName = TTDownPackegeName;
    }

    public int getTTStepStatus() {
        return TTStepStatus;
    }

    public void setTTStepStatus(int TTStepStatus) {
        this.TTStepStatus = TTStepStatus;
    }

    public String getAddInstallAppName() {
        return addInstallAppName;
    }

    public void setAddInstallAppName(String addInstallAppName) {
        this.addInstallAppName = addInstallAppName;
    }


    public int getTaskClose() {
        if (mRewardTask == null || TextUtils.isEmpty(mRewardTask.getBtn_close()) ||
                !"1".equals(mRewardTask.getBtn_close())) {
            return View.INVISIBLE;
        } else {
            return View.VISIBLE;
        }
    }
}
