// Stand-in for the Tencent GDT SDK's VideoOption: the stand-in plays no video, so the options have no effect.
package com.qq.e.ads.cfg;

public final class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
