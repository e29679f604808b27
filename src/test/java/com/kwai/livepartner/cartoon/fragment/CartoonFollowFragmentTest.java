/*
 * Drives the collection tab on a fresh main screen through the Comics helpers. The followed list
 * starts empty while the recommendation block holds six books. The test then taps the second
 * recommended book, follows it on the details screen and comes back. By the time Comics.back
 * returns, the follow must have reached the tab's adapter as its only entry.
 */
package com.kwai.livepartner.cartoon.fragment;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.index.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartoonFollowFragmentTest {

    /** The collection tab: empty at first under "you may like"; a liked book followed from there is listed. */
    @Test
    public void collectionTabListsWhatIsFollowedFromYouMayLike() throws Exception {
        MainActivity main = Comics.fresh();
        CartoonFollowFragment collection = Comics.fragment(main, CartoonFollowFragment.class);
        Comics.tab(main, 2);
        assertTrue(collection.mFollowAdapter.getData().isEmpty());
        assertEquals(6, collection.mRecommendCartoons.mLikeAdapter.getData().size());
        assertEquals("剑与少年", collection.mRecommendCartoons.mLikeAdapter.getData().get(1).getTitle());

        // Row 1 is the same book whose title was checked above, so the followed entry can be
        // matched by that title.
        Comics.tap(Comics.row(collection.mRecommendCartoons.findViewById(R.id.view_like_recycler), 1));
        CartoonDetailsActivity details = Comics.await(CartoonDetailsActivity.class);
        Comics.tap(details.findViewById(R.id.btn_follow));
        Comics.back();
        assertEquals(1, collection.mFollowAdapter.getData().size());
        assertEquals("剑与少年", collection.mFollowAdapter.getData().get(0).getTitle());
    }
}
