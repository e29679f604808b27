/*
 * Holds app-wide ad settings. isOldDevice decides from the remote config switch or the stored
 * launch count, and setAppConfig stores a new config in DataUtils and passes its ad code section
 * on to AdPostManager.
 */
package com.kwai.livepartner.manager;

import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.SharedPreferences;

public class AppManager {
    public int mFirstCount = 0;
    public static volatile AppManager mInstance;

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * True when the config's super ad switch is "1"; otherwise true only once the stored
     * first-start count exceeds 1. The count is read from preferences while the cached value is 0,
     * so a stored 0 is read again on each call.
     */
    public boolean isOldDevice() {
        if ("1".equals(DataUtils.getInstance().getAppConfig().getSuper_ad_offon()))
            return true;
        if (mFirstCount == 0) {
            mFirstCount = SharedPreferences.getInstance().getInt(Constants.SP_KEY_FIRST_START, 0);
        }
        return mFirstCount > 1;
    }

    public void setAppConfig(AppConfig appConfig) {
        DataUtils.getInstance().updateAppConfig(appConfig);
        AdPostManager.getInstance().setPostAdConfig(appConfig.getAd_code_config());
    }

    /**
     * Fixed delay of 3, not taken from any config.
     */
    public double getInsertAdDelayed() {
        return 3;
    }
}
