// Stand-in for the app maker's native text table (com.android.jni, not public): the native library is not here, so it gives no text.
package com.android.jni;

public class Native {
    public static String getStrings() {
        return null;
    }
}
