// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig: the stand-in plays no video, so the settings have no effect.
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {

    public void setVideoSoundEnable(boolean enable) {
    }

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
