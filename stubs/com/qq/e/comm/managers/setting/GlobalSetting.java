// Stand-in for the Tencent GDT SDK's GlobalSetting: the channel has no effect on the stand-in.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {

    public static void setChannel(int channel) {
    }
}
