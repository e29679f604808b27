package com.kwai.livepartner.index.view;

import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void setUp() {
        ApiServer.start(null);
    }

    @Test
    public void launcherLogsInAsGuestAndOpensMain() throws Exception {
        AppHost.launch();
        AppHost.settle(5000);
        assertEquals(MainActivity.class, AppHost.front().getClass());
        assertFalse(SubscriberManager.getInstance().getUserid().isEmpty());
    }
}
