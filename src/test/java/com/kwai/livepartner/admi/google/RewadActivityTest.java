/*
 * Robolectric tests of the reward ad flow against ApiServer. They cover plays of the reward
 * placement for several sources, the error screen for placements that cannot play, and the task
 * tip drawn over the ad SDK's screen. rewardConfig replaces the live reward config with one entry,
 * play collects what startPlay emits, and logged searches the server's pmuplogs entries. Each test
 * sets the config first, then plays, then settles before asserting.
 */
package com.kwai.livepartner.admi.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.AdvPostConfig;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.mob.TipsUtils;
import com.kwai.livepartner.task.manager.RewardTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewadActivityTest {

    /**
     * A fresh server (a new guest with no videos watched, empty logs) and a fresh start of the app, with no
     * network source kept from an earlier TopOn play.
     */
    @Before
    public void setUp() throws Exception {
        PlayManager.getInstance().setAdSource(null);
        ApiServer.stop();
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
    }

    /** Leaves only the given reward placement in the config, as a server config with one entry would. */
    public static void rewardConfig(String source, String code) {
        // Source and code are spliced into the JSON unescaped, and a null source gives the empty
        // list. For example, ("5", "5000004") yields
        // [{"ad_source":"5","ad_code":"5000004","ad_type":"4"}], so every entry built here has ad
        // type 4.
        String list = source == null ? "[]" : "[{\"ad_source\":\"" + source + "\",\"ad_code\":\"" + code + "\",\"ad_type\":\"4\"}]";
        // Only the ad_reward list of the live post config is replaced, and resetRewardConfig runs
        // after the swap, so it sees the new list.
        AdPostManager.getInstance().getPostConfig().ad_reward = new Gson().fromJson("{\"ad_reward\":" + list + "}", AdvPostConfig.class).ad_reward;
        AdPostManager.getInstance().resetRewardConfig();
    }

    /** Plays as a caller does and returns what the play emitted (one entry, null on failure). */
    static List<PostConfig> play(String type, String scene, int setScene) {
        List<PostConfig> got = new ArrayList<>();
        // Emissions are only ever added to the list, so an empty list means nothing has been
        // emitted yet. The error test relies on this to tell the time before the close click from
        // the time after it.
        PlayManager.getInstance().startPlay(type, scene, setScene, null).subscribe(got::add);
        return got;
    }

    static boolean logged(String code, String status) {
        for (Map<String, String> m : ApiServer.logs("pmuplogs")) {
            // Matches raw substrings of the logged JSON, so it depends on the exact "key":"value"
            // form with no spaces.
            if (m.get("data").contains("\"ad_code\":\"" + code + "\"") && m.get("data").contains("\"ad_status\":\"" + status + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playsTheRewardVideoOfEachSourceAndReportsIt() throws Exception {
        assertFalse(RewardTaskManager.getInstance().hasRewardTask());
        // Each row holds the configured source, the placement code and the source expected back;
        // for configured source 8, the emitted entry reports 3.
        String[][] sources = {{"5", "5000004", "5"}, {"3", "tx-reward-1", "3"}, {"8", "to-reward-1", "3"}};
        for (String[] s : sources) {
            rewardConfig(s[0], s[1]);
            // The count is taken before each play, so the later check needs a toast from this play
            // and not from an earlier one.
            int toasts = ShadowToast.shownToastCount();
            List<PostConfig> got = play("4", "1", 0);
            AppHost.settle(500);
            assertEquals(1, got.size());
            assertEquals(s[2], got.get(0).getAd_source());
            assertEquals(s[1], got.get(0).getAd_code());
            assertEquals("4", got.get(0).getAd_type());
            assertEquals("0", got.get(0).getIs_click());
            assertTrue(logged(s[1], "3"));
            // The three plays in this loop leave the watched count one short of the task
            // threshold, so no reward task exists yet.
            assertFalse(RewardTaskManager.getInstance().hasRewardTask());
            assertFalse(PlayManager.getInstance().isShowing());
            assertFalse(AppHost.front() instanceof RewadActivity);
            // the VIP scene's tip
            assertTrue(ShadowToast.shownToastCount() > toasts);
            TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
            assertEquals("看完视频成为超级用户", tip.getText().toString());
        }
        // each reward goes to check_video_num (num 1): after the fourth (task_after) the server offers the task;
        // this one's placement names no ad type
        rewardConfig("5", "5000004");
        // Clearing the ad type on the temporary reward config checks that a placement without one
        // still plays and still counts toward the task.
        AdPostManager.getInstance().getTempRewardPostConfig().setAd_type(null);
        List<PostConfig> got = play("4", "1", 0);
        AppHost.settle(500);
        assertEquals(1, got.size());
        assertEquals("5000004", got.get(0).getAd_code());
        assertTrue(RewardTaskManager.getInstance().hasRewardTask());
    }

    @Test
    public void errorPathsShowTheCloseButtonAndEmitNull() throws Exception {
        // Rows hold source, code and play type, and each row is expected to fail; this includes
        // the empty config from a null source and type 9 against a valid placement.
        String[][] cases = {{"1", "tt-reward-1", "4"}, {null, null, "4"}, {"5", "0", "4"}, {"5", "5000004", "9"}};
        for (String[] c : cases) {
            rewardConfig(c[0], c[1]);
            List<PostConfig> got = play(c[2], "2", 0);
            AppHost.settle(300);
            Activity a = AppHost.front();
            assertTrue(a instanceof RewadActivity);
            View close = a.findViewById(R.id.tv_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            // Nothing is emitted while the error screen is up; the single null arrives only after
            // the close click destroys the activity.
            assertTrue(got.isEmpty());
            close.performClick();
            AppHost.settle(300);
            assertTrue(a.isDestroyed());
            assertEquals(1, got.size());
            assertNull(got.get(0));
        }
        // Checked once after the loop: the placement with code 0 must have logged status 2.
        assertTrue(logged("0", "2"));
    }

    @Test
    public void showsTheTaskTipOverTheAdScreen() throws Exception {
        rewardConfig("5", "5000004");
        TipsUtils.getInstance().setTitleFormat("下载");
        Intent intent = new Intent(Cartoon.getInstance(), RewadActivity.class);
        intent.putExtra("type", "4");
        intent.putExtra("scene", "4");
        intent.putExtra("setScene", 2);
        RewadActivity reward = Robolectric.buildActivity(RewadActivity.class, intent).create().get();
        // the SDK opens its own screen for the video; the platform reports it to the lifecycle callbacks
        Activity sdk = Robolectric.buildActivity(BaseProxyActivity.class).get();
        reward.onActivityCreated(sdk, null);
        View tip = null;
        // Runs up to 20 main-looper tasks and checks after each one, so the test waits only as
        // long as the tip takes to be posted.
        for (int i = 0; i < 20 && tip == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            tip = sdk.getWindow().getDecorView().findViewById(R.id.reward_tips);
        }
        // The text begins with the format set earlier, so the format is placed at the front of the
        // message.
        assertEquals("下载完成任务领取奖励", ((TextView) tip.findViewById(R.id.window_text)).getText().toString());
        AppHost.settle(300);
        assertNull(sdk.getWindow().getDecorView().findViewById(R.id.reward_tips));
        assertTrue(reward.isFinishing());
    }
}
