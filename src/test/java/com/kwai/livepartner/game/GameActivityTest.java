/*
 * Launches the app against the server's alternate settings file, so start-up ends on the game page
 * instead of the main screen. The test checks the page url, the banner ad, the reward bridge
 * called from another thread, and the two-step back. The @After hook restarts the server with its
 * default answers, even after a failure, so later tests do not inherit that settings file.
 */
package com.kwai.livepartner.game;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwai.livepartner.R;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @After
    public void tearDown() {
        ApiServer.start(null);
    }

    @Test
    public void coverAppOpensTheGameWithItsRewardBridge() throws Exception {
        ApiServer.start("majia.json");
        AppHost.launch();
        AppHost.settle(5000);
        GameActivity game = (GameActivity) AppHost.front();
        WebView web = game.findViewById(R.id.web_view);
        assertEquals("http://api.service.example/game.html", shadowOf(web).getLastLoadedUrl());
        ViewGroup banner = game.findViewById(R.id.ad_view).findViewById(R.id.ad_container);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);

        // the page's button calls the bridge from the page's thread
        final GameActivity.GameJavascript bridge = (GameActivity.GameJavascript) shadowOf(web).getJavascriptInterface("injectedObject");
        // A plain thread that is started and joined stands in for the page's script thread. Any
        // main-thread work the bridge posts only runs during the settle that follows.
        Thread page = new Thread(() -> bridge.setJsContent("show_reward_video", ""));
        page.start();
        page.join();
        AppHost.settle(1000);
        // After the bridge call, the page must have continue_game loaded and the game must still
        // be the front activity.
        assertEquals("javascript:continue_game()", shadowOf(web).getLastLoadedUrl());
        assertEquals(game, AppHost.front());

        game.onBackPressed();
        // The first back press leaves the game open and only shows the toast. The second press is
        // the one that finishes it.
        assertFalse(game.isFinishing());
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
