/*
 * Holds shared string keys for SharedPreferences storage, observer commands and data-item kinds.
 */
package com.kwai.livepartner.constant;

public interface Constants {
    String SP_NAME = "abc";

    /**
     * SuperUserView stores its three counts under this key as one comma-separated string.
     */
    String SP_INIT_NUMBER_PEOPLE = "a";
    String SP_KEY_FIRST_START = "first";
    String OBSERVER_CMD_VIP_DEBLOCKING = "b";
    String OBSERVER_CMD_REWARD_VODEO_FINISH = "c";
    String OBSERVER_COLLECT_UPDATA = "d";
    String OBSERVER_PERVIEW_NEW_CHAPTER = "e";
    String OBSERVER_TASK_FINISH = "f";
    String DATA_ITEM_HOR = "1";
    String DATA_ITEM_VER2 = "2";
    String DATA_ITEM_VER1 = "3";
    String DATA_ITEM_VER_BIG = "4";
    String DATA_ITEM_AD = "5";
    String DATA_ITEM_NATIVE = "6";
    String DATA_ITEM_BANNER = "7";
    String DATA_ITEM_BIXUE = "8";
}
