/*
 * Tests DataUtils' app config handling, its black-package check and blank toasts. The first test
 * loads the config from the local server, passes null to updateAppConfig and polls until the copy
 * on disk is read back. It then deletes that copy and expects an empty config with default values.
 * The second test installs one system and one user package from the black list and expects only
 * the user app to match. Both config tests restore in finally the config held at their start,
 * because DataUtils is shared by later tests.
 */
package com.kwai.livepartner.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.persenter.SubscriberPersenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    @Test
    public void configFallsBackToTheDiskCopyThenToDefaults() throws Exception {
        ApiServer.start(null);
        DataUtils data = DataUtils.getInstance();
        AppConfig held = data.mAppConfig;
        Application app = RuntimeEnvironment.getApplication();
        File disk = new File(app.getExternalCacheDir(), "json/app_config.json");
        try {
            final boolean[] loaded = {false};
            new SubscriberPersenter().getConfigData(new ApiCallBackListener() {
                @Override
                public void onSuccess(Object object) {
                    loaded[0] = true;
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
            // Polls up to 500 times at 10 ms, about 5 s in all, idling the main looper so the
            // callback posted there can run.
            for (int i = 0; i < 500 && !loaded[0]; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(loaded[0]);
            // next start, before its config arrives: the copy kept on disk (written on a thread)
            for (int i = 0; i < 100; i++) {
                // Each pass retries the read, because the disk copy is written on another thread
                // and may not exist yet. The loop gives up after about 1 s.
                data.updateAppConfig(null);
                if (data.getAppConfig().getMain_content() != null) break;
                Thread.sleep(10);
            }
            // Four main content entries and a vip delay of "60" are what the server's config
            // holds.
            assertEquals(4, data.getAppConfig().getMain_content().size());
            assertEquals("60", data.getDelayed_show_vip());

            // neither in memory nor on disk: an empty config and the defaults
            assertTrue(disk.delete());
            // With null and no file, updateAppConfig falls back to an empty AppConfig, whose
            // getters give "0", 0 and false.
            data.updateAppConfig(null);
            assertNull(data.getAppConfig().getMain_content());
            assertEquals("0", data.getDelayed_show_vip());
            assertEquals(0, data.getMainTabShowPosition());
            assertFalse(data.isAutoPlay());
            assertFalse(data.hasBlackPackage());
        } finally {
            data.updateAppConfig(held);
        }
    }

    @Test
    public void blackPackageMatchesInstalledUserApps() {
        DataUtils data = DataUtils.getInstance();
        AppConfig held = data.mAppConfig;
        AppConfig config = new AppConfig();
        config.black_package = Arrays.asList("com.example.partner", "com.example.system");
        data.updateAppConfig(config);
        try {
            // A package flagged FLAG_SYSTEM is on the list yet does not count. Only the user app
            // installed next makes hasBlackPackage true.
            install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
            assertFalse(data.hasBlackPackage());
            install("com.example.partner", 0);
            assertTrue(data.hasBlackPackage());
        } finally {
            data.updateAppConfig(held);
        }
    }

    @Test
    public void toastWithoutTextShowsBlank() {
        // The cast picks the String overload. Both null-text calls must not throw, and the latest
        // toast's text view must then read empty.
        ToastUtils.showToast((String) null);
        ToastUtils.showBottomToast(null);
        assertEquals("", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text)).getText().toString());
    }

    /**
     * Registers a package with the given application flags and no activities.
     */
    static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
