/*
 * Covers the launcher screen's start-up: the phone-state permission request, guest login, the
 * splash ad and the jump to the main screen. It also covers cover-app settings that lead to the
 * game page, and the retry dialogs shown when the config or login host cannot be reached. until
 * polls flags on the activity while running only main-looper work that is already due. Timed steps
 * such as the splash delay therefore wait until a test calls AppHost.settle. Every test starts
 * with the default server answers and no replacement host.
 */
package com.kwai.livepartner.index.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.Gson;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.AdvPostConfig;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.game.GameActivity;
import com.kwai.livepartner.net.HostManager;
import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void setUp() {
        ApiServer.start(null);
        HostManager.getInstance().setNewHost(null);
    }

    /** Runs what is due on the main looper, without moving its clock, until done (or about 5 s). */
    static void until(BooleanSupplier done) throws Exception {
        // The sleep gives background network threads time to post back, and idle runs what they
        // posted without moving the looper clock. The loop stops after 250 rounds of 20 ms.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last check turns a timeout into a failure, so a test never carries on with the flag
        // still unset.
        assertTrue(done.getAsBoolean());
    }

    static void retry() {
        // The retry prompt is taken to be the newest dialog. The cast fails if another kind of
        // dialog appeared after it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void launcherLogsInAsGuestAndOpensMainAfterTheSplashAd() throws Exception {
        // The splash count is read before launch, so the last check needs only one new display.
        int splashes = MainActivityTest.adsShown(AdConstance.AD_TYPE_SPLASH);
        final WelcomeActivity welcome = (WelcomeActivity) AppHost.launch();
        until(() -> welcome.isInit);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        // settle(0) lets the permission answer go through, which starts the splash and, with it,
        // the login.
        AppHost.settle(0);
        until(() -> welcome.isLoginFinish);
        assertFalse(SubscriberManager.getInstance().getUserid().isEmpty());
        // config and login are done, but the splash ad (three seconds) still shows: no jump yet
        assertFalse(welcome.mAdSuccess);
        assertSame(welcome, AppHost.front());
        // 3.5 s covers the three-second splash with half a second to spare.
        AppHost.settle(3500);
        assertEquals(MainActivity.class, AppHost.front().getClass());
        assertTrue(MainActivityTest.adsShown(AdConstance.AD_TYPE_SPLASH) > splashes);
    }

    @Test
    public void splashAdOfTheTTSourceStillOpensMain() throws Exception {
        final WelcomeActivity welcome = (WelcomeActivity) AppHost.launch();
        until(() -> welcome.isInit);
        // the splash slot names the TT source before the permission answer starts the ad
        AdvPostConfig ads = AdPostManager.getInstance().getPostConfig();
        // The ad config is changed in place on a shared manager, so the held list is put back in
        // finally for later tests.
        List<PostConfig> held = ads.getAd_splash();
        ads.setAd_splash(Collections.singletonList(new Gson().fromJson(
                "{\"ad_code\":\"tt-splash-1\",\"ad_source\":\"" + AdConstance.AD_SOURCE_TT + "\",\"ad_type\":\"6\",\"prob\":\"1\"}", PostConfig.class)));
        try {
            AppHost.settle(2000);
        } finally {
            ads.setAd_splash(held);
        }
        assertEquals(MainActivity.class, AppHost.front().getClass());
    }

    @Test
    public void majiaSettingsOpenTheGamePage() throws Exception {
        ApiServer.start("majia.json");
        try {
            AppHost.launch();
            AppHost.settle(5000);
            assertEquals(GameActivity.class, AppHost.front().getClass());
        } finally {
            // The default answers are restored even on failure, so no later test starts with the
            // cover-app settings.
            ApiServer.start(null);
        }
    }

    @Test
    public void configFailureRetriesOnTheFallbackHost() throws Exception {
        HostManager hosts = HostManager.getInstance();
        String home = hosts.mHostUrl;
        // mHostUrl is replaced directly rather than through setNewHost, so the first config
        // request fails. The code must then move to the fallback host, which getHost reports
        // before the user answers the prompt.
        hosts.mHostUrl = "down.invalid";
        try {
            AppHost.launch();
            AppHost.settle(1000);
            assertEquals("api.host.example", hosts.getHost());
            // Retrying runs the config request again on the fallback host, and start-up then
            // completes.
            retry();
            AppHost.settle(5000);
            assertEquals(MainActivity.class, AppHost.front().getClass());
        } finally {
            hosts.mHostUrl = home;
            hosts.setNewHost(null);
        }
    }

    @Test
    public void loginFailureOffersARetry() throws Exception {
        final WelcomeActivity welcome = (WelcomeActivity) AppHost.launch();
        until(() -> welcome.isInit);
        // The host is broken only after isInit, so the config has already succeeded and only the
        // login fails.
        HostManager.getInstance().setNewHost("down.invalid");
        try {
            AppHost.settle(4000);
        } finally {
            HostManager.getInstance().setNewHost(null);
        }
        // the splash ad is over, but with no login the splash stays
        assertTrue(welcome.mAdSuccess);
        assertFalse(welcome.isLoginFinish);
        Activity front = AppHost.front();
        assertSame(welcome, front);
        retry();
        AppHost.settle(1000);
        assertEquals(MainActivity.class, AppHost.front().getClass());
    }
}
