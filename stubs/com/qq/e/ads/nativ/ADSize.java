// Stand-in for the Tencent GDT SDK's ADSize: the stand-in's ad views take their size from their container.
package com.qq.e.ads.nativ;

public final class ADSize {

    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
