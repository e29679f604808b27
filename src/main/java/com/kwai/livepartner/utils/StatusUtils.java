/*
 * Lazily created singleton that switches the status bar text between dark and light on the window
 * of a given activity.
 */
package com.kwai.livepartner.utils;

import android.app.Activity;
import android.view.View;

public class StatusUtils {
    public static volatile StatusUtils mInstance;

    public static StatusUtils getInstance() {
        if (mInstance == null) {
            synchronized (StatusUtils.class) {
                if (mInstance == null) {
                    mInstance = new StatusUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * true gives dark status bar text (for a light page), false light text.
     */
    public void setStatusTextColor1(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The method starts from the decor view's current flags and changes only the
        // light-status-bar bit, so any other system UI flags already set are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
