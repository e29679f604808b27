/*
 * Exercises the main screen reached through the launcher. It covers the tabs and their switching,
 * the loading dialog's lifetime, the start-up reward-task and user-info requests with a retry
 * after a failing host, the delayed VIP prompt, and the splash a returning super user sees. setUp
 * resets the server answers, the replacement host and the delay manager's showing flag, so a test
 * that changed them does not leak into the next. Ad displays are counted from the server's
 * pmuplogs entries. Lifecycle moves go through the Robolectric controller that AppHost keeps for
 * each started activity.
 */
package com.kwai.livepartner.index.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.google.ForegStartActivity;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.index.entity.TabTarget;
import com.kwai.livepartner.manager.SuperDelayManager;
import com.kwai.livepartner.net.HostManager;
import com.kwai.livepartner.task.data.RewardTask;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.user.ui.fragment.UserPersenterFragment;
import com.kwai.livepartner.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        ApiServer.start(null);
        HostManager.getInstance().setNewHost(null);
        SuperDelayManager.getInstance().setShowing(false);
    }

    /** Taps the launcher icon and waits for the main screen. */
    public static MainActivity openMain() throws Exception {
        AppHost.launch();
        // Up to 20 rounds of 500 ms give start-up about ten seconds. If another activity is still
        // in front afterwards, the cast below throws instead of returning.
        for (int i = 0; i < 20 && !(AppHost.front() instanceof MainActivity); i++) {
            AppHost.settle(500);
        }
        return (MainActivity) AppHost.front();
    }

    static ActivityController<? extends Activity> controller(Activity activity) {
        // The controller is matched by identity. An activity not started through AppHost fails
        // with itself as the message.
        for (ActivityController<? extends Activity> c : AppHost.running) {
            if (c.get() == activity) return c;
        }
        throw new AssertionError(activity);
    }

    /** Ads of the type shown so far, as the ad logger reports them to the server. */
    static int adsShown(String type) {
        int n = 0;
        for (Map<String, String> log : ApiServer.logs("pmuplogs")) {
            String data = log.get("data");
            // An entry counts only when its data names both the type and status 3, so logs of the
            // same ad with other statuses add nothing. Callers compare a count taken before and
            // after an action, never an absolute number.
            n += data.contains("\"ad_type\":\"" + type + "\"") && data.contains("\"ad_status\":\"3\"") ? 1 : 0;
        }
        return n;
    }

    static int insertsShown() {
        return adsShown(AdConstance.AD_TYPE_INSERT);
    }

    @Test
    public void tabsFromTheConfigSwitchOnTapAndBackTwiceExits() throws Exception {
        MainActivity main = openMain();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        List<String> names = new ArrayList<>();
        for (MainTabItem item : tabs.mTabs) {
            names.add(((TextView) item.findViewById(R.id.view_tab_text)).getText().toString());
        }
        // The texts are read in display order, so both the order and the labels of the config's
        // tabs are checked.
        assertEquals(Arrays.asList("首页", "分类", "收藏", "我的"), names);
        assertTrue(tabs.mTabs.get(0).findViewById(R.id.view_tab_text).isSelected());

        // Clicking the fourth tab must move the pager and the highlight together, and the fragment
        // at index 3 is the user page.
        tabs.mTabs.get(3).performClick();
        assertEquals(3, main.mViewPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().get(3) instanceof UserPersenterFragment);
        assertTrue(tabs.mTabs.get(3).findViewById(R.id.view_tab_text).isSelected());
        assertFalse(tabs.mTabs.get(0).findViewById(R.id.view_tab_text).isSelected());

        // tabs rebuilt with remote icons and the second one current: it shows its selected icon,
        // and the next selection moves the highlight off it
        List<TabTarget> remote = new ArrayList<>();
        for (String name : names) {
            TabTarget tab = new TabTarget();
            tab.setText(name);
            tab.setIcon("http://api.service.example/" + name + ".png");
            tab.setIcon_check("http://api.service.example/" + name + "-on.png");
            remote.add(tab);
        }
        // Position 1 is passed as current, so without any click the second tab loads its check
        // icon and the third its plain icon.
        tabs.updataTabs(remote, 1);
        assertEquals(remote.get(1).getIcon_check(), iconUrl(tabs.mTabs.get(1)));
        assertEquals(remote.get(2).getIcon(), iconUrl(tabs.mTabs.get(2)));
        // iconUrl reads only the latest request. After the move to 2, tab 1 must have issued a new
        // load of its plain icon, replacing the earlier check-icon request.
        tabs.setCurrentPosition(2);
        assertFalse(tabs.mTabs.get(1).findViewById(R.id.view_tab_text).isSelected());
        assertEquals(remote.get(1).getIcon(), iconUrl(tabs.mTabs.get(1)));

        // mCurrentMillis is set to 0 just before the two presses. With that, the first press
        // leaves the screen open and the one right after finishes it, as asserted.
        DataUtils.getInstance().mCurrentMillis = 0;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The url of the last image load into a tab's icon (Glide keeps its request as the view's tag). */
    static Object iconUrl(MainTabItem item) throws Exception {
        Object request = item.findViewById(R.id.view_tab_icon).getTag();
        // A tag that is null or lacks a field named model throws here, so a change in how images
        // are loaded shows up as an exception, not as a mismatch.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void loadingDialogClosesWithItsScreen() throws Exception {
        MainActivity main = openMain();
        main.showLoadingDialog("加载中");
        Dialog loading = main.mLoadingDialog;
        assertTrue(loading.isShowing());
        main.finish();
        // The settle lets the finish reach destroy, and by then the dialog must be closed with its
        // screen.
        AppHost.settle(0);
        assertTrue(main.isDestroyed());
        assertFalse(loading.isShowing());
    }

    @Test
    public void rewardTaskIsQueriedAndUserInfoRetriedThenTheInterstitialShows() throws Exception {
        RewardTask held = new RewardTask();
        // A bare task is planted first, so the identity check below can only pass if start-up
        // replaced it.
        RewardTaskManager.getInstance().setRewardTask(held);
        openMain();
        // the reward-task query replaced the task held before with the server's answer
        assertNotSame(held, RewardTaskManager.getInstance().mRewardTask);

        // With the host pointing at an unresolvable name, the second main screen's user-info
        // request fails and isCreate is still false after two seconds. The finally block restores
        // the host so the retry can reach the server.
        HostManager.getInstance().setNewHost("down.invalid");
        MainActivity main;
        try {
            main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppHost.settle(2000);
            assertFalse(main.isCreate);
        } finally {
            HostManager.getInstance().setNewHost(null);
        }
        // The count is taken before waiting, so only inserts shown after the retry count. The
        // retry must set isCreate within four seconds, and the insert must follow within four
        // more.
        int shown = insertsShown();
        AppHost.settle(4000);
        assertTrue(main.isCreate);
        AppHost.settle(4000);
        assertTrue(insertsShown() > shown);
    }

    @Test
    public void vipPromptShowsAfterTheConfiguredDelayAndItsDismissBringsTheInterstitial() throws Exception {
        MainActivity main = openMain();
        SubscriberManager user = SubscriberManager.getInstance();
        String vip = user.getIs_book_vip();
        try {
            // a user who is not a super user leaves the main screen and comes back
            user.setIs_book_vip("0");
            // Pausing, stopping, restarting and resuming stands for leaving and returning to the
            // app as a user who is not VIP.
            controller(main).pause().stop().restart().resume();
            // idleFor advances the main looper clock. At 59 s there is no prompt, and by 61 s it
            // shows, which brackets a delay of about a minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertFalse(ShadowDialog.getLatestDialog() instanceof Super3Dialog);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof Super3Dialog && dialog.isShowing());
            AppHost.settle(500);
            int shown = insertsShown();
            dialog.dismiss();
            AppHost.settle(4000);
            assertTrue(insertsShown() > shown);
        } finally {
            // The VIP flag lives on a shared instance, so it is put back even when an assert
            // fails.
            user.setIs_book_vip(vip);
        }
    }

    @Test
    public void superUserComingBackSeesTheSplashThenItsListenerRuns() throws Exception {
        MainActivity main = openMain();
        SubscriberManager user = SubscriberManager.getInstance();
        String vip = user.getIs_book_vip();
        ActivityController<? extends Activity> c = controller(main);
        try {
            c.pause().stop();
            // The flag is switched while the screen is stopped, so the restart sees a super user.
            user.setIs_book_vip("1");
            c.restart().resume();
            // The current listener is read after resume and wrapped as the delegate. The test can
            // then see the close while the app still gets its own callback.
            final PlayManager.OnPlayStatusListener listener = PlayManager.getInstance().mStatusListener;
            final boolean[] closed = {false};
            PlayManager.getInstance().setPlayStatusListener(new PlayManager.OnPlayStatusListener() {
                @Override
                public void onAdClose(boolean close, boolean complete) {
                    closed[0] = true;
                    listener.onAdClose(close, complete);
                }
            });
            AppHost.settle(500);
            // Half a second after resume the splash activity is in front. Four seconds later the
            // main screen is back and the wrapper has run.
            assertEquals(ForegStartActivity.class, AppHost.front().getClass());
            AppHost.settle(4000);
            assertEquals(main, AppHost.front());
            assertTrue(closed[0]);
        } finally {
            user.setIs_book_vip(vip);
        }
    }
}
