/*
 * Starts a huayan deep link through HuaYanController and checks the screen it opens. Type 45 opens
 * the details screen. The keys of the content JSON become string extras, alongside the type and
 * the raw link under uri_cl. The page then shows the book that id 1 has on the test server.
 */
package com.kwai.livepartner.manager;

import android.app.Activity;

import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HuaYanControllerTest {
    @Test
    public void deepLinkOpensTheMappedScreenWithTheContentAsExtras() throws Exception {
        ApiServer.start(null);
        String link = "huayan://jump?type=45&content={\"id\":\"1\"}";
        HuaYanController.start(link);
        AppHost.settle(1000);
        Activity details = AppHost.front();
        assertEquals(CartoonDetailsActivity.class, details.getClass());
        assertEquals("1", details.getIntent().getStringExtra("id"));
        assertEquals("45", details.getIntent().getStringExtra("type"));
        assertEquals(link, details.getIntent().getStringExtra("uri_cl"));
        assertTrue(AppHost.texts(details).contains("星海旅人"));
    }
}
