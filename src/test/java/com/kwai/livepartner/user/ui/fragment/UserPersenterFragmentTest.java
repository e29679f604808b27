/*
 * Exercises the user tab of the main screen. After opening the main activity and clicking the
 * fourth tab, the test finds the fragment and checks the guest nickname, id, avatar, version and
 * ad view. It then grows a file in the root cache directory to 1.5 MB, triggers a refresh through
 * the layout's listener, and expects the user and the cache size to be shown again. Next it clears
 * the cache by a click. Last, it checks that the super item opens TaskActivity while a reward task
 * is held, and the reward video screen with type "4" when none is.
 */
package com.kwai.livepartner.user.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.google.RewadActivity;
import com.kwai.livepartner.index.view.MainActivity;
import com.kwai.livepartner.index.view.MainActivityTest;
import com.kwai.livepartner.index.view.MainTabView;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.task.TaskActivity;
import com.kwai.livepartner.task.data.RewardTask;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.views.SettingItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPersenterFragmentTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the right-hand text of a SettingItemLayout row through its mMoreText field; the
     * version and cache size appear there.
     */
    static String more(View root, int id) {
        return ((SettingItemLayout) root.findViewById(id)).mMoreText.getText().toString();
    }

    /** The pull gesture ends in the layout's listener once its spinner animation is drawn; Robolectric draws nothing. */
    static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // Reflection reaches the private mListener field. Setting refreshing first gives the state
        // a real pull leaves, so the test can later check that it was turned off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void userTabShowsTheUserRefreshesClearsTheCacheAndPlaysTheSuperVideo() throws Exception {
        ApiServer.start(null);
        MainActivity main = MainActivityTest.openMain();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).mTabs.get(3).performClick();
        // Scans the activity's fragments for the user tab. If the tab was not attached, tab stays
        // null and the lines below throw.
        UserPersenterFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserPersenterFragment) tab = (UserPersenterFragment) f;
        }
        AppHost.settle(1000);
        View root = tab.getView();
        String id = SubscriberManager.getInstance().getUserid();
        assertEquals("游客" + id, text(root, R.id.user_tv_nickname));
        assertEquals("ID:" + id, text(root, R.id.user_tv_id));
        assertNotNull(((ImageView) root.findViewById(R.id.user_avatar)).getDrawable());
        assertEquals("5.08.01", more(root, R.id.user_tab_version));
        assertNotNull(tab.mAdView);

        // pull to refresh: the user is loaded again and the cache size counted again
        ((TextView) root.findViewById(R.id.user_tv_nickname)).setText("");
        // setLength sizes pages.bin to 1536 KB, which the tab is expected to show as 1.5M (1536 /
        // 1024 = 1.5).
        File cached = new File(ApplicationManager.getInstance().getRootCacheDir(), "pages.bin");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(1536 * 1024);
        }
        pullDown(tab.mRefreshLayout);
        AppHost.settle(1000);
        assertEquals("游客" + id, text(root, R.id.user_tv_nickname));
        assertEquals("1.5M", more(root, R.id.user_tab_cache));
        // The refresh must also stop the spinner once the reload ends.
        assertFalse(tab.mRefreshLayout.isRefreshing());

        root.findViewById(R.id.user_tab_cache).performClick();
        AppHost.settle(300);
        assertEquals("已清除", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text)).getText().toString());
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size reads 0.0M, with one decimal place as in
        // 1.5M.
        assertEquals("0.0M", more(root, R.id.user_tab_cache));

        // "super": the reward task held, or else a reward video
        RewardTask task = new RewardTask();
        task.type = "0";
        RewardTaskManager.getInstance().setRewardTask(task);
        root.findViewById(R.id.user_tab_super).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        // With no task held, the same click falls back to the reward video screen, started with
        // type "4".
        RewardTaskManager.getInstance().setRewardTask(null);
        root.findViewById(R.id.user_tab_super).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("type"));
    }
}
