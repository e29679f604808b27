/*
 * Opens both more-list screens with the same data_type and title extras and checks their paging.
 * Each screen starts with 13 adapter items. Three scrolls to the end bring it to 25, and the last
 * row is a TextView saying no more can load.
 */
package com.kwai.livepartner.cartoon.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CartoonMoresActivityTest {

    /** Both "more" lists load page after page (a feed ad in each) and end the list on the empty page. */
    @Test
    public void moreListsLoadToTheRealEnd() throws Exception {
        Comics.fresh();
        for (Class<? extends Activity> cls : new Class[]{CartoonMores2Activity.class, CartoonMoresActivity.class}) {
            Activity more = Comics.open(cls, "data_type", "11", "title", "今日推荐");
            RecyclerView list = more.findViewById(R.id.cat_recycler_view);
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            assertEquals(13, adapter.getData().size());
            // Each scroll to the last adapter item asks for the next page; three rounds of 500 ms
            // carry the list to the empty page.
            for (int i = 0; i < 3; i++) {
                list.scrollToPosition(adapter.getItemCount() - 1);
                AppHost.settle(500);
            }
            assertEquals(25, adapter.getData().size());
            // The last adapter position holds the load-more footer, which here is a TextView
            // showing the end text.
            assertEquals("没有更多了", ((TextView) Comics.row(list, adapter.getItemCount() - 1)).getText());
        }
    }
}
