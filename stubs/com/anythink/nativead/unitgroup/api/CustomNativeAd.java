// Stand-in for TopOn's CustomNativeAd: the ad a native renderer fills its view from; the stand-in's ad carries no text.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {

    public String getTitle() {
        return "";
    }

    public String getDescriptionText() {
        return "";
    }
}
