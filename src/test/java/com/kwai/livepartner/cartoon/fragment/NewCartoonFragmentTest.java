/*
 * Checks two feeds built on the main screen: the home tab's NewCartoonFragment, and a
 * CartoonFragment added by hand over the content view. Each test finds rows through the
 * RecyclerView and compares their view types and joined texts with the test server's fixed answer.
 * It then taps items and checks which activity Comics.await finds and which extras it carries.
 * Comics.back returns between taps, so the same list and row views can be tapped again.
 */
package com.kwai.livepartner.cartoon.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.activity.CartoonClassActivity;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.activity.CartoonJumpActivity;
import com.kwai.livepartner.cartoon.activity.CartoonMores2Activity;
import com.kwai.livepartner.cartoon.view.CartoonBanner;
import com.kwai.livepartner.index.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewCartoonFragmentTest {

    /**
     * The home tab: banner, special-zone row, the four section styles and a feed ad; what a tap on a
     * banner, a book, "more" or the zone row opens.
     */
    @Test
    public void homeFeedShowsEachRowStyleAndOpensItsTargets() throws Exception {
        MainActivity main = Comics.fresh();
        NewCartoonFragment home = Comics.fragment(main, NewCartoonFragment.class);
        // the feed arrives after the main screen shows
        for (int i = 0; i < 100 && home.mAdapter.getData().isEmpty(); i++) AppHost.settle(100);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < home.mAdapter.getData().size(); i++) types.add(home.mAdapter.getItemViewType(i));
        // Types are read in adapter order. Row 0, tapped later as the banner, has type 7. Row 1,
        // the zone row, has type 8. A change in the server's feed order or in the adapter's type
        // numbers fails here first.
        assertEquals(Arrays.asList(7, 8, 1, 5, 2, 3, 4), types);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // Only a prefix of each row's joined texts is compared, so the later books in these rows
        // may change without failing the test.
        assertTrue(Comics.texts(Comics.row(list, 5)).startsWith("人气榜||TOP1|樱花便当|"));
        assertTrue(Comics.texts(Comics.row(list, 6)).startsWith("独家精选|||夜行列车|"));

        CartoonBanner banner = Comics.row(list, 0).findViewById(R.id.item_banners);
        // The tapped page is child 1 of the pager's first child, and its target is the class
        // screen with the title checked next.
        Comics.tap(((ViewGroup) banner.mBanner.getChildAt(0)).getChildAt(1));
        assertEquals("悬疑", Comics.await(CartoonClassActivity.class).getIntent().getStringExtra("title"));
        Comics.back();
        // Row 2 is kept because both its inner list and its more button are tapped. The second
        // book in that list carries id 2.
        View row = Comics.row(list, 2);
        Comics.tap(Comics.row(row.findViewById(R.id.item_recycler_view), 1));
        assertEquals("2", Comics.await(CartoonDetailsActivity.class).getIntent().getStringExtra("id"));
        Comics.back();
        Comics.tap(row.findViewById(R.id.item_btn_more));
        CartoonMores2Activity more = Comics.await(CartoonMores2Activity.class);
        // The more button hands the section's data type and title to the list screen as string
        // extras.
        assertEquals("11", more.getIntent().getStringExtra("data_type"));
        assertEquals("今日推荐", more.getIntent().getStringExtra("title"));
        Comics.back();
        // The zone row is checked only for which screen it opens, not for that screen's extras.
        Comics.tap(Comics.row(list, 1));
        assertNotNull(Comics.await(CartoonJumpActivity.class));
    }

    /** CartoonFragment, when created, heads the feed with CartoonHeader: tip, cover flow and class tabs. */
    @Test
    public void cartoonHeaderShowsTipCoversAndClassTabs() throws Exception {
        MainActivity main = Comics.fresh();
        CartoonFragment fragment = new CartoonFragment();
        // commitNow adds the fragment at once, so its view exists before settle gives its feed
        // request time to answer.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Unlike the home tab there is no polling loop here, so an answer slower than 1.5 s makes
        // the row lookups below fail.
        AppHost.settle(1500);
        View header = Comics.row(fragment.getView().findViewById(R.id.recycler_view), 0);
        assertEquals("每天更新 精彩不停|冒险|科幻|校园|日常|悬疑|", Comics.texts(header));
        assertEquals(7, fragment.mAdapter.getData().size());

        // Child 2 of the class-tab list is the third tab, and its text reaches the class screen as
        // the title extra.
        Comics.tap(Comics.row(header.findViewById(R.id.view_tab_recycler), 2));
        assertEquals("校园", Comics.await(CartoonClassActivity.class).getIntent().getStringExtra("title"));
        Comics.back();
        // The first laid-out child of the cover flow is tapped, and it must open book 2.
        Comics.tap(((RecyclerView) header.findViewById(R.id.view_recycler_view)).getChildAt(0));
        assertEquals("2", Comics.await(CartoonDetailsActivity.class).getIntent().getStringExtra("id"));
    }
}
