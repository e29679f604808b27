/*
 * Robolectric test that a splash ad started over the running app opens ForegStartActivity with one
 * view in its ad container. The splash then closes by itself and returns the front to the same
 * main activity.
 */
package com.kwai.livepartner.admi.google;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.mob.PlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashShowsItsAdThenCloses() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        // Kept so the final check can require the very same activity instance to be in front
        // again.
        Activity main = AppHost.front();
        PlayManager.getInstance().startSplash(Cartoon.getInstance().getContext(), null);
        AppHost.settle(500);
        Activity splash = AppHost.front();
        assertTrue(splash instanceof ForegStartActivity);
        assertTrue(PlayManager.getInstance().isShowing());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildCount());
        // No input is given here; the splash has to finish by itself during this 3000 ms settle.
        AppHost.settle(3000);
        assertTrue(splash.isDestroyed());
        assertFalse(PlayManager.getInstance().isShowing());
        assertEquals(main, AppHost.front());
    }
}
