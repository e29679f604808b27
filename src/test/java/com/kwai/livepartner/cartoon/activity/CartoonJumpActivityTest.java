/*
 * Exercises the gated special-zone row in NewCartoonFragment's feed for a fresh guest. Tapping row
 * 1 opens CartoonJumpActivity with Super3Dialog in front. Taps in the dialog play videos until the
 * guest is a super user, which closes both the dialog and the gate. A second tap on the same row
 * then reaches CartoonTitlesActivity with the zone's two books.
 */
package com.kwai.livepartner.cartoon.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.cartoon.fragment.NewCartoonFragment;
import com.kwai.livepartner.index.view.MainActivity;
import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartoonJumpActivityTest {

    /**
     * The special-zone row: a guest gets the super-user dialog, watches videos (cartoon_adv) until a
     * super user, which closes the gate; the row then plays a video and opens the zone's list.
     */
    @Test
    public void specialZoneOpensForASuperUserAfterTheGate() throws Exception {
        MainActivity main = Comics.fresh();
        RecyclerView feed = Comics.fragment(main, NewCartoonFragment.class).getView().findViewById(R.id.recycler_view);
        Comics.tap(Comics.row(feed, 1));
        CartoonJumpActivity gate = Comics.await(CartoonJumpActivity.class);
        Dialog dialog = Comics.dialog();
        assertTrue(dialog instanceof Super3Dialog);
        // el_init plays the first video; the dialog's last visible text then counts one of three
        // watched.
        Comics.tap(dialog.findViewById(R.id.el_init));
        assertTrue(Comics.texts(dialog.getWindow().getDecorView()).endsWith("已看1/3个视频|"));
        // Two taps on super_set5 bring the count to three, after which the subscriber is a super
        // user.
        Comics.tap(dialog.findViewById(R.id.super_set5));
        Comics.tap(dialog.findViewById(R.id.super_set5));
        assertTrue(SubscriberManager.getInstance().isBookSuperUser());
        assertFalse(dialog.isShowing());
        assertTrue(gate.isFinishing());

        // The feed is the one held from the main screen, which is back in front once the gate
        // finishes.
        Comics.tap(Comics.row(feed, 1));
        CartoonTitlesActivity zone = Comics.await(CartoonTitlesActivity.class);
        assertEquals("雾城侦探", zone.mAdapter.getData().get(0).getTitle());
        assertEquals(2, zone.mAdapter.getData().size());
    }
}
