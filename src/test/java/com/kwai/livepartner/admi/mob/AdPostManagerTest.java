/*
 * Checks AdPostManager, the singleton that picks one ad placement from a list and holds a reward
 * placement between resets. The first test feeds placement lists parsed from JSON straight into
 * the weighted pick. The second starts the local ApiServer and the app, then alternates
 * setPostAdConfig and resetRewardConfig calls. Its assertions depend on that order, because the
 * reward pick only changes on a reset.
 */
package com.kwai.livepartner.admi.mob;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.admi.entity.AdvPostConfig;
import com.kwai.livepartner.admi.entity.PostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdPostManagerTest {

    /**
     * Gson parses the single-quoted JSON into PostConfig objects; the anonymous TypeToken subclass
     * keeps the generic List type, which a plain class literal would lose.
     */
    static List<PostConfig> list(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PostConfig>>() {
        }.getType());
    }

    /**
     * Wraps a placement list as the ad_reward list of a fresh AdvPostConfig, the shape
     * setPostAdConfig takes.
     */
    static AdvPostConfig rewards(String json) {
        AdvPostConfig c = new AdvPostConfig();
        c.ad_reward = list(json);
        return c;
    }

    @Test
    public void weightedPickByProb() {
        AdPostManager m = AdPostManager.getInstance();
        // a prob of 0 loses to the next entry, whose missing prob counts as 1; the pick is a copy
        List<PostConfig> l = list("[{ad_code:'a',ad_source:'5',prob:'0'},{ad_code:'b',ad_source:'3',ad_type:'4',delayed_second:'2'}]");
        PostConfig p = m.getShowAdPostConfig(l);
        assertEquals("b", p.getAd_code());
        assertEquals("3", p.getAd_source());
        assertEquals("4", p.getAd_type());
        assertEquals("2", p.getDelayed_second());
        assertNotSame(l.get(1), p);
        // the draws share out by prob
        l = list("[{ad_code:'a',prob:'0.25'},{ad_code:'b',prob:'0.75'}]");
        int a = 0, b = 0;
        // With 4000 draws and weight 0.25, about 1000 should land on "a"; the 700 to 1300 window
        // leaves room for chance, and a + b == 4000 shows every draw returned one of the two
        // entries.
        for (int i = 0; i < 4000; i++) {
            String code = m.getShowAdPostConfig(l).getAd_code();
            a += "a".equals(code) ? 1 : 0;
            b += "b".equals(code) ? 1 : 0;
        }
        assertTrue(a > 700 && a < 1300 && a + b == 4000);
        // probs that sum below the draw, an empty list or none: an empty placement, never null
        assertNull(m.getShowAdPostConfig(list("[{ad_code:'a',prob:'0'}]")).getAd_code());
        assertNull(m.getShowAdPostConfig(new ArrayList<PostConfig>()).getAd_code());
        assertNull(m.getShowAdPostConfig(null).getAd_code());
    }

    @Test
    public void rewardPickKeptUntilResetAndConfigFallsBackToDisk() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        AdPostManager m = AdPostManager.getInstance();
        m.setPostAdConfig(rewards("[{ad_code:'5000004',ad_source:'5',ad_type:'4'}]"));
        m.resetRewardConfig();
        // The pick is made at reset and kept. Setting a new config afterwards must not change what
        // getTempRewardPostConfig returns until the next reset.
        PostConfig first = m.getTempRewardPostConfig();
        m.setPostAdConfig(rewards("[{ad_code:'tx-reward-1',ad_source:'3',ad_type:'4'}]"));
        assertSame(first, m.getTempRewardPostConfig());
        m.resetRewardConfig();
        assertEquals("tx-reward-1", m.getTempRewardPostConfig().getAd_code());
        // no placements in memory (the process restored without the start): the settings saved on disk
        m.setPostAdConfig(null);
        m.resetRewardConfig();
        // The expected reward code is the first config's, not the latest one set, so the fallback
        // is not simply the last in-memory value; the banner code was never set by this test.
        assertEquals("5000004", m.getTempRewardPostConfig().getAd_code());
        assertEquals("tx-banner-1", m.getAdBanner().getAd_code());
    }
}
