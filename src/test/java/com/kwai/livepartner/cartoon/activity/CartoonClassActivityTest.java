package com.kwai.livepartner.cartoon.activity;

import android.content.Intent;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.views.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartoonClassActivityTest {

    /**
     * A tag's list: sorted first page with "next" (a sort tapped while one loads is refused), the next
     * page, a new tag given to the open list, a book opening its details.
     */
    @Test
    public void classListPagesAndOpensABook() throws Exception {
        Comics.fresh();
        CartoonClassActivity list = (CartoonClassActivity) Comics.open(CartoonClassActivity.class, "title", "冒险");
        assertEquals(18, list.mAdapter.getData().size());
        assertEquals("铁骑远征", list.mAdapter.getData().get(2).getTitle());
        list.mTab1.getChildAt(1).performClick();
        Comics.tap(list.mTab1.getChildAt(0));
        assertEquals("人气", list.mCurrentClassType.getName());
        assertEquals("黑潮海盗", list.mAdapter.getData().get(2).getTitle());

        Comics.tap(Comics.row(list.findViewById(R.id.recycler_view), 18).findViewById(R.id.tv_more));
        assertEquals(1, list.mAdapter.getData().size());
        list.onNewIntent(new Intent().putExtra("title", "悬疑"));
        AppHost.settle(1000);
        assertEquals("悬疑", ((TitleView) list.findViewById(R.id.title_view)).mTitleText.getText().toString());
        assertEquals(2, list.mAdapter.getData().size());
        Comics.tap(Comics.row(list.findViewById(R.id.recycler_view), 0));
        assertEquals(list.mAdapter.getData().get(0).getId(),
                Comics.await(CartoonDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    /** A failed load shows the error view, whose tap loads the list again. */
    @Test
    public void errorViewRetries() throws Exception {
        Comics.fresh();
        ApiServer.stop();
        CartoonClassActivity list = (CartoonClassActivity) Comics.open(CartoonClassActivity.class, "title", "悬疑");
        assertTrue(list.mAdapter.getData().isEmpty());
        ApiServer.start(null);
        Comics.tap(list.mStatusDataView);
        assertEquals(2, list.mAdapter.getData().size());
    }
}
