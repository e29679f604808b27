package com.kwai.livepartner.task;

import android.app.Activity;
import android.content.Intent;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.index.entity.Strings;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.ApiServer;
import server.AppHost;

import static com.kwai.livepartner.task.TaskActivityTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskStatusActivityTest {
    Strings strings;

    @Before
    public void setUp() {
        ApiServer.start(null);
        strings = DataUtils.getInstance().getStrings();
        strings.task_success = "ok";
        strings.task_goto = "go";
    }

    @After
    public void tearDown() {
        strings.task_success = strings.task_goto = "";
    }

    /**
     * The status page for a video of the given source, after the ad SDK, the package installer and the
     * time away reported: finished (no download within 20 s of a click), the installed package, the
     * TT step, and the seconds of the last absence.
     */
    static Activity status(String adSource, boolean finished, String installed, int ttStep, int awaySeconds) throws Exception {
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        tasks.resetStatus();
        tasks.CsjDownFiles = null;
        tasks.setFinish(finished);
        tasks.setAddInstallAppName(installed);
        tasks.setTTStepStatus(ttStep);
        Cartoon.getInstance().mBackTimeMillis = awaySeconds * 1000L;
        Intent intent = new Intent(Cartoon.getInstance(), TaskStatusActivity.class);
        intent.putExtra("adSource", adSource);
        intent.putExtra("position", "0");
        intent.putExtra("title", "下载");
        Activity a = AppHost.start(intent);
        AppHost.settle(100);
        return a;
    }

    @Test
    public void stepsFollowWhatTheSourcesReport() throws Exception {
        assertEquals("go,go,go", steps(status(null, false, null, 0, 0)));
        assertEquals("ok,go,go", steps(status("5", false, null, 0, 0)));
        assertEquals("ok,ok,go", steps(status("5", false, "com.example.partner", 0, 14)));
        assertEquals("ok,ok,ok", steps(status("5", false, "com.example.partner", 0, 15)));
        // clicked, but nothing was downloaded within 20 s
        assertEquals("ok,ok,ok", steps(status("3", true, null, 0, 0)));
        // TT (CSJ through TopOn): an install counts only once its SDK reports it
        assertEquals("ok,go,go", steps(status("1", false, "com.example.partner", 0, 16)));
        assertEquals("ok,ok,go", steps(status("1", false, "com.example.partner", 3, 0)));
        Activity done = status("1", false, "com.example.partner", 3, 16);
        assertEquals("ok,ok,ok", steps(done));
        // reaching the last step reports once and resets the download state
        assertNull(RewardTaskManager.getInstance().getAddInstallAppName());
        done.findViewById(R.id.status_1).performClick();
        assertEquals(101, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
    }

    @Test
    public void firstStepInstallsTheDownloadedApk() throws Exception {
        // the TopOn download listener records the APK its SDK downloaded (here: this app's own package)
        File apk = new File(Cartoon.getInstance().getExternalFilesDir("Download/pangle_com.byted.pangle/"), "partner.apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity a = status("1", false, null, 0, 0);
        RewardTaskManager.getInstance().addFilePath(apk.getAbsolutePath());
        a.findViewById(R.id.status_1).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.kwai.livepartner.CProvider/external_files/Download/pangle_com.byted.pangle/partner.apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // a KS video: its SDK's download folder was empty when the video was clicked, then the APK arrived
        a = status("5", false, null, 0, 0);
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        tasks.setKsDownFiles(tasks.listFileSortByModifyTime(RewardTaskManager.KS_DOWNFILE_PATH1, "5"));
        Files.copy(apk.toPath(), new File(RewardTaskManager.KS_DOWNFILE_PATH1, "partner.apk").toPath());
        a.findViewById(R.id.status_1).performClick();
        // (the install intent itself is not checked: the KS path was fixed by an earlier test's application)
        assertTrue(((TaskStatusActivity) a).isInstall);
    }
}
