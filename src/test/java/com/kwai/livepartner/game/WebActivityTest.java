package com.kwai.livepartner.game;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String H5 = "http://api.service.example/h5.html";

    static Intent page(String url) {
        Intent intent = new Intent(Cartoon.getInstance(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "活动");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Test
    public void webPageWithTitleBarRefreshAndBanner() throws Exception {
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        WebActivity web = (WebActivity) AppHost.start(page(H5));
        AppHost.settle(300);
        HtmlView view = web.findViewById(R.id.web_view);
        assertEquals(H5, shadowOf(view).getLastLoadedUrl());
        assertTrue(AppHost.texts(web).contains("活动"));
        ViewGroup banner = web.findViewById(R.id.user_ad_view).findViewById(R.id.ad_container);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);

        // pull to refresh: the layout ends its pull animation in a drawn frame, which is not drawn here,
        // so its refresh callback is called as it would be then
        SwipeRefreshLayout refresh = web.findViewById(R.id.refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // back goes back in the page's history first, close leaves
        ViewGroup title = web.findViewById(R.id.title_view);
        shadowOf(view).setCanGoBack(true);
        title.getChildAt(0).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // a download link that no installed app opens leaves the page as it is
        shadowOf(Cartoon.getInstance()).checkActivities(true);
        shadowOf(view).getDownloadListener().onDownloadStart("blob:" + H5, "", "", "application/octet-stream", 1);
        assertFalse(web.isFinishing());
        title.getChildAt(1).performClick();
        assertTrue(web.isFinishing());

        // back without history leaves the page too, and a page without url closes at once
        web = (WebActivity) AppHost.start(page(H5));
        ((ViewGroup) web.findViewById(R.id.title_view)).getChildAt(0).performClick();
        assertTrue(web.isFinishing());
        assertTrue(AppHost.start(page("")).isFinishing());
    }
}
