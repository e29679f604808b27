/*
 * Checks ExpressAdView, the view that loads a feed or banner ad into its ad_container. The first
 * test opens the fourth main tab and expects the user page's ad view to hold one shown child. The
 * second builds one view per source/type pair, with each setter called before loadAd, and checks
 * the class placed in the container. It then loads again with post "0" and checks the slot empties
 * and collapses to zero height.
 */
package com.kwai.livepartner.admi.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.ScreenUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdViewTest {

    /**
     * Every assertion inspects the child with id ad_container, which is where the loaded ad view
     * is placed.
     */
    static ViewGroup container(View adView) {
        return adView.findViewById(R.id.ad_container);
    }

    @Test
    public void userTabShowsItsFeedAd() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        Activity main = AppHost.front();
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getChildAt(3).performClick();
        AppHost.settle(500);
        ViewGroup feed = container(main.findViewById(R.id.user_ad_view));
        assertEquals(1, feed.getChildCount());
        assertTrue(feed.getChildAt(0).isShown());
    }

    @Test
    public void eachSourceFillsOrCollapsesTheSlot() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        Activity main = AppHost.front();
        // Each row holds source, type and the expected class of the container's first child. Going
        // by those classes, type "1" yields a native view and type "3" a banner, for both sources
        // "3" and "8".
        Object[][] cases = {{"3", "1", NativeExpressADView.class}, {"8", "1", ATNativeAdView.class},
                {"3", "3", UnifiedBannerView.class}, {"8", "3", ATBannerView.class}};
        for (Object[] c : cases) {
            ExpressAdView view = new ExpressAdView(main);
            ((ViewGroup) main.findViewById(R.id.main_view_pager).getParent()).addView(view);
            view.setAdSource((String) c[0]);
            view.setAdType((String) c[1]);
            view.setAdPost("p-1");
            view.setAdWidth(320);
            assertTrue(view.loadAd());
            AppHost.settle(200);
            assertEquals(c[2], container(view).getChildAt(0).getClass());
            if (c[2] == UnifiedBannerView.class) {
                // Only the UnifiedBannerView case checks the height, which is 50 dp converted to
                // pixels.
                assertEquals(ScreenUtils.getInstance().dpToPxInt(50), container(view).getLayoutParams().height);
            }
            // a failed load collapses the slot
            view.setAdPost("0");
            // The same view is reused, so this also shows that a failed load clears the child an
            // earlier load put there.
            view.loadAd();
            AppHost.settle(200);
            assertEquals(0, container(view).getChildCount());
            assertEquals(0, container(view).getLayoutParams().height);
        }
        ExpressAdView none = new ExpressAdView(main);
        none.setAdSource("5");
        none.setAdType("3");
        none.setAdPost("p-1");
        // Source "5" with type "3" is none of the covered pairs, and loadAd reports false for it.
        assertFalse(none.loadAd());
    }
}
