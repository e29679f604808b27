// Stand-in for the app maker's helper library (not public): its log helper over android.util.Log.
package android;

import android.util.Log;

public class v0 {
    private static final String TAG = "http";

    public static void a(String msg) {
        b(msg, Log.DEBUG);
    }

    /** level is an android.util.Log priority (3 DEBUG, 4 INFO, ...). */
    public static void b(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }
}
