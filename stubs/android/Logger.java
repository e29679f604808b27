// Stand-in for the app maker's logger (not public): a(context, name) names the app's log, e(tag, msg) writes an error line.
package android;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();
    private String name = "";

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void a(Context context, String name) {
        this.name = name;
    }

    public void e(String tag, String msg) {
        Log.e(name.isEmpty() ? tag : name + ":" + tag, String.valueOf(msg));
    }
}
