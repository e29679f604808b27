/*
 * Drives InsertManager's delayed interstitial through the running app and counts shows from the
 * server's upload logs. An interstitial is scheduled, and a reward screen opens before it is due;
 * no show may be logged while that screen is in front. After the screen closes, a second schedule
 * must show once after its delay and leave the next ad preloaded. Finally an AdTXManager show with
 * a null listener adds one more logged show.
 */
package com.kwai.livepartner.admi.mob;

import android.app.Activity;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.google.RewadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.ApiServer;
import server.AppHost;

import static com.kwai.livepartner.admi.google.RewadActivityTest.rewardConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InsertManagerTest {

    /**
     * Counts uploaded log records whose data carries ad_status 3 with ad_type 2; the test treats
     * each one as a single interstitial shown.
     */
    static int insertsShown() {
        int n = 0;
        for (Map<String, String> m : ApiServer.logs("pmuplogs")) {
            n += m.get("data").contains("\"ad_status\":\"3\",\"ad_type\":\"2\"") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void interstitialShowsAfterTheDelayUnlessAVideoIsUp() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        // an interstitial is due in 3 s, but a reward screen opens meanwhile (here with its error)
        InsertManager.getInstance().showInsertFromdelayed();
        AppHost.settle(1000);
        // Sets the reward placement before the play, so startPlay opens RewadActivity in front.
        rewardConfig("1", "tt-reward-1");
        PlayManager.getInstance().startPlay("4", "2", null).subscribe();
        AppHost.settle(300);
        Activity reward = AppHost.front();
        assertTrue(reward instanceof RewadActivity);
        int shown = insertsShown();
        // These 2.5 s take the clock past the 3 s delay (1 s + 0.3 s + 2.5 s since scheduling), so
        // an unchanged count shows the due interstitial was held back.
        AppHost.settle(2500);
        assertEquals(shown, insertsShown());
        reward.findViewById(R.id.tv_close).performClick();
        AppHost.settle(300);

        InsertManager.getInstance().showInsertFromdelayed();
        // Two seconds after the new schedule, the 3 s delay has not run out, so the count must not
        // move yet; the next 1.5 s passes the delay.
        AppHost.settle(2000);
        assertEquals(shown, insertsShown());
        AppHost.settle(1500);
        assertEquals(shown + 1, insertsShown());
        // closed; the next one is loaded ahead
        assertFalse(InsertManager.getInstance().isShow());
        assertTrue(AdKSManager.getInstance().hasInsertAd());

        // a TX interstitial shown and closed with no listener: the spent ad is not kept for the next load
        AdTXManager tx = AdTXManager.getInstance();
        tx.loadInsert("tx-insert-1", null);
        AppHost.settle(300);
        tx.showInsertAd(null);
        AppHost.settle(300);
        assertEquals(shown + 2, insertsShown());
        assertFalse(tx.hasInsertAd());
    }
}
