// Stand-in for Umeng's UMCrash: the crash service is not rebuilt, so custom logs go nowhere.
package com.umeng.umcrash;

public final class UMCrash {

    public static void generateCustomLog(String log, String type) {
    }
}
