// Stand-in for the Android host that starts the app: under Robolectric it creates the application from the
// manifest, launches the manifest's launcher activity with the launcher intent, runs the main looper, answers
// permission requests as a user who grants them, starts each activity the app asks for, and prints every
// activity it reaches with its visible texts. Run it with: mvn -q test -Dtest=AppHost [-Dapp.settings=majia.json]
package server;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    static final List<Object> answered = new ArrayList<>();
    static Application owner;

    @Test
    public void start() throws Exception {
        ApiServer.start(System.getProperty("app.settings"));
        try {
            Activity activity = launch();
            for (int round = 0; round < 20 && activity != null; round++) {
                settle(3000);
                Activity next = front();
                if (next != activity || round == 0) {
                    print(next);
                }
                activity = next;
            }
        } finally {
            ApiServer.stop();
        }
    }

    /** Starts the launcher activity as the home screen does. */
    public static Activity launch() throws Exception {
        running.clear();
        answered.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        forgetEarlierApps();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** The activity in front: the last started one that is not finishing. */
    public static Activity front() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (!running.get(i).get().isFinishing()) {
                return running.get(i).get();
            }
        }
        return null;
    }

    /**
     * Runs the main looper for about the given time (in steps, letting the app's network threads answer),
     * grants each permission request and starts each activity asked for, finishing activities that end.
     */
    public static void settle(long millis) throws Exception {
        forgetEarlierApps();
        for (long t = 0; t <= millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            answerPermissions();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity from = front();
                start(next);
                if (from != null && !from.isFinishing()) {
                    pause(from);
                }
            }
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).get().isFinishing() && !running.get(i).get().isDestroyed()) {
                    running.get(i).pause().stop().destroy();
                    Activity back = front();
                    if (back != null) {
                        resume(back);
                    }
                }
            }
        }
    }

    /** Each test gets a new application: activities of an earlier one are gone. */
    static void forgetEarlierApps() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            running.clear();
            answered.clear();
        }
    }

    static void pause(Activity activity) {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == activity) {
                c.pause().stop();
            }
        }
    }

    static void resume(Activity activity) {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == activity && !activity.isDestroyed()) {
                c.restart().resume();
            }
        }
    }

    static void answerPermissions() {
        for (ActivityController<? extends Activity> c : running) {
            ShadowActivity shadow = shadowOf(c.get());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    /** The visible texts of the activity's window and of the dialog in front. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void print(Activity activity) {
        if (activity != null) {
            System.out.println("== " + activity.getClass().getName() + " " + texts(activity));
        }
    }
}
