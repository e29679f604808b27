/*
 * Covers CartoonCategoryFragment, found among MainActivity's fragments. The first test opens the
 * category tab and checks the keyword and sort chips, the 18-item first page, and the page reached
 * from the "next" row. It then checks the lists after tapping a keyword chip and a sort chip, in
 * that order. The second test keeps the fragment's presenter, finishes the activity and checks
 * that the presenter's mView is null.
 */
package com.kwai.livepartner.cartoon.fragment;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.presenter.CartoonPresenter;
import com.kwai.livepartner.index.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CartoonCategoryFragmentTest {

    /** The category tab: keyword and sort chips, a full first page with "next", the second page. */
    @Test
    public void categoryTabPagesAndFiltersByChips() throws Exception {
        MainActivity main = Comics.fresh();
        CartoonCategoryFragment category = Comics.fragment(main, CartoonCategoryFragment.class);
        Comics.tab(main, 1);
        assertEquals("热血|恋爱|搞笑|悬疑|", Comics.texts(category.mTab1));
        assertEquals("最新|人气|", Comics.texts(category.mTab2));
        assertEquals(18, category.mAdapter.getData().size());
        assertEquals("夜行列车", category.mAdapter.getData().get(0).getTitle());

        // Position 18 is the row after the 18 books and holds tv_more. Tapping it replaces the
        // list with the two-book next page rather than appending to it.
        Comics.tap(Comics.row(category.getView().findViewById(R.id.recycler_view), 18).findViewById(R.id.tv_more));
        assertEquals(Arrays.asList("银河浪人", "黑潮海盗"), titles(category.mAdapter.getData()));
        // Keyword chip 3 and then sort chip 1: each refreshes the list, and the sort chip reverses
        // the order of the same two books.
        Comics.tap(category.mTab1.getChildAt(3));
        assertEquals(Arrays.asList("夜行列车", "雾城侦探"), titles(category.mAdapter.getData()));
        Comics.tap(category.mTab2.getChildAt(1));
        assertEquals(Arrays.asList("雾城侦探", "夜行列车"), titles(category.mAdapter.getData()));
    }

    /** The fragment's presenter is the base's, which detaches it when the fragment goes. */
    @Test
    public void presenterIsDetachedWithTheFragment() throws Exception {
        MainActivity main = Comics.fresh();
        CartoonPresenter presenter = Comics.fragment(main, CartoonCategoryFragment.class).mPresenter;
        main.finish();
        AppHost.settle(300);
        assertNull(presenter.mView);
    }

    /**
     * Collects titles in adapter order, so one assertion can compare both the contents and the
     * order of a page.
     */
    static List<String> titles(List<CartoonItem> items) {
        List<String> out = new ArrayList<>();
        for (CartoonItem item : items) out.add(item.getTitle());
        return out;
    }
}
