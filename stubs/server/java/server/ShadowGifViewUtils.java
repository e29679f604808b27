// Stand-in for the GIF library's native decoder, which is built for Android devices only and cannot load on the
// JVM host: GifImageView's GIF resources fall back to ImageView's own decoding (the first frame, not animated).
package server;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
