/*
 * Drives the reward try-out task end to end through the app's own screens against the local API
 * server. Five clicks on the user tab's super item first play reward videos and then open the task
 * page, whose first preview button leads to the status page. There the test installs a package,
 * broadcasts the install, opens the app through the second step and fakes a 16 s stay by moving
 * the back-start time. It then expects all three steps done, the task claimed, five report types
 * in the uv log, and a result that closes both pages.
 */
package com.kwai.livepartner.task;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.index.entity.Strings;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    /**
     * Shared texts object from DataUtils. It outlives this test, so setUp overwrites three of its
     * fields and tearDown empties them again.
     */
    Strings strings;

    /**
     * A fresh server (a new guest with no videos watched, only this test's logs) and no reward placement
     * picked by an earlier play. The hidden texts are empty here: step formats that show which step is
     * done and the mode name.
     */
    @Before
    public void setUp() {
        AdPostManager.getInstance().resetRewardConfig();
        ApiServer.stop();
        ApiServer.start(null);
        strings = DataUtils.getInstance().getStrings();
        // With "tips:%s" the tips view shows the task title after the prefix, as in "tips:下载"
        // below. "ok" and "go" mark done and pending steps.
        strings.task_step_title = "tips:%s";
        strings.task_success = "ok";
        strings.task_goto = "go";
    }

    @After
    public void tearDown() {
        strings.task_step_title = strings.task_success = strings.task_goto = "";
    }

    /**
     * Joins the three status labels with commas, so a page with only the first step done reads
     * "ok,go,go". TaskStatusActivityTest reuses this helper.
     */
    static String steps(Activity a) {
        return ((TextView) a.findViewById(R.id.status_1)).getText() + "," + ((TextView) a.findViewById(R.id.status_2)).getText()
                + "," + ((TextView) a.findViewById(R.id.status_3)).getText();
    }

    /**
     * Collects the type of each uv log entry whose data names the current user id. Entries for
     * other users are skipped.
     */
    static List<String> uv() {
        List<String> l = new ArrayList<>();
        for (Map<String, String> m : ApiServer.logs("uv")) {
            String data = String.valueOf(m.get("data"));
            if (data.contains("\"userid\":\"" + SubscriberManager.getInstance().getUserid() + "\"")) {
                // The regex replaces the whole data string with the digits of its "type" field, so
                // {"type":"7",...} becomes "7". Because the leading .* is greedy, a string with
                // several type fields yields the last one.
                l.add(data.replaceAll(".*\"type\":\"(\\d+)\".*", "$1"));
            }
        }
        return l;
    }

    /** What the system knows once the advertised app is installed: its package and launcher screen. */
    static void install(String pkg) {
        // Registers the package and also a MAIN/LAUNCHER activity for it, so a launch intent for
        // the package can be found when the status page opens it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void rewardTaskFromOfferToClaim() throws Exception {
        AppHost.launch();
        AppHost.settle(5000);
        Activity main = AppHost.front();
        // four reward videos (task_after) from the user tab; then the server offers the task and the same item opens it
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.user_tab_super).performClick();
            AppHost.settle(1000);
        }
        // The fifth click must have brought TaskActivity to the front; otherwise this cast fails.
        TaskActivity task = (TaskActivity) AppHost.front();
        assertTrue(AppHost.texts(task).contains("试玩领奖"));
        task.findViewById(R.id.btn_perview1).performClick();
        AppHost.settle(1000);
        TaskStatusActivity status = (TaskStatusActivity) AppHost.front();
        assertEquals("tips:下载", ((TextView) status.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("ok,go,go", steps(status));

        // the user installs the advertised app; the system broadcasts it
        install("com.example.partner");
        Application app = RuntimeEnvironment.getApplication();
        // The PACKAGE_ADDED broadcast is sent so the app can record the install. Settling lets it
        // arrive before the second step is clicked.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.partner")));
        AppHost.settle(300);
        status.findViewById(R.id.status_2).performClick();
        assertEquals("com.example.partner", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals("ok,ok,go", steps(status));

        // 16 s in the opened app, then back
        ActivityController<?> controller = null;
        // Finds the controller that owns the status page, so its lifecycle can be driven by hand.
        for (ActivityController<?> c : AppHost.running) {
            controller = c.get() == status ? c : controller;
        }
        controller.pause().stop();
        // Moving the back-start time 16 s earlier makes the return look like a 16 s stay, without
        // waiting in real time.
        Cartoon.getInstance().mBackStartMillis -= 16000;
        controller.restart().resume();
        AppHost.settle(500);
        assertEquals("ok,ok,ok", steps(status));
        // claimed with check_video_num num 1: the server has no task left to offer
        assertNull(RewardTaskManager.getInstance().getRewardTask());
        // Five uv reports for this user are expected, one for each type listed next.
        assertEquals(5, uv().size());
        assertTrue(uv().containsAll(Arrays.asList("7", "8", "11", "12", "13")));

        status.findViewById(R.id.btn_permission).performClick();
        assertEquals(101, shadowOf(status).getResultCode());
        assertEquals("1", shadowOf(status).getResultIntent().getStringExtra("status"));
        // Result code 101 with status "1" is handed to TaskActivity by hand. After that, both
        // pages must be finishing.
        shadowOf(task).receiveResult(status.getIntent(), 101, shadowOf(status).getResultIntent());
        assertTrue(status.isFinishing() && task.isFinishing());
    }
}
