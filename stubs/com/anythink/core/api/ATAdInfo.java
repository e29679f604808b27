// Stand-in for TopOn's ATAdInfo: the stand-in's ads count as served by network firm 8 (GDT), which parseAdSource maps to source "3".
package com.anythink.core.api;

public class ATAdInfo {

    public int getNetworkFirmId() {
        return 8;
    }
}
