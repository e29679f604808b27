// Stand-in for TopOn's IATSplashEyeAd (the stand-in always passes none).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
