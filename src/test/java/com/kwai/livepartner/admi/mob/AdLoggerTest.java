/*
 * Robolectric test that ad events and UV reports reach ApiServer with the expected fields. It
 * plays a reward placement that loads and shows, then one that fails to load, then opens the task
 * screen. It checks the logged events and that the logger's OkHttp connections end up idle.
 * events() parses each pmuplogs entry as JSON and keeps those for one ad code that carry a
 * timestamp.
 */
package com.kwai.livepartner.admi.mob;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.task.TaskActivity;
import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ConnectionPool;
import server.ApiServer;
import server.AppHost;

import static com.kwai.livepartner.admi.google.RewadActivityTest.rewardConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdLoggerTest {

    static List<JsonObject> events(String code) {
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> m : ApiServer.logs("pmuplogs")) {
            JsonObject o = new Gson().fromJson(m.get("data"), JsonObject.class);
            // Parsing the JSON, unlike a substring match, makes field order and spacing
            // irrelevant; entries without a timestamp are left out.
            if (code.equals(o.get("ad_code").getAsString()) && !m.get("timestamp").isEmpty()) {
                l.add(o);
            }
        }
        return l;
    }

    @Test
    public void adEventsAndUvReachTheServer() throws Exception {
        // a fresh server: only this test's logs, a new guest
        ApiServer.stop();
        ApiServer.start(null);
        AppHost.launch();
        AppHost.settle(5000);
        // Read after launch, so the expected userid is the guest created by this new server.
        String user = SubscriberManager.getInstance().getUserid();
        rewardConfig("3", "tx-log-1");
        PlayManager.getInstance().startPlay("4", "1", null).subscribe();
        AppHost.settle(500);
        List<JsonObject> shown = events("tx-log-1");
        List<String> statuses = new ArrayList<>();
        for (JsonObject o : shown) {
            statuses.add(o.get("ad_status").getAsString());
            assertEquals("3", o.get("ad_source").getAsString());
            assertEquals("4", o.get("ad_type").getAsString());
            assertEquals("0", o.get("ad_position").getAsString());
            assertEquals(user, o.get("userid").getAsString());
            assertEquals("official", o.get("site_id").getAsString());
            assertEquals("50801", o.get("app_version").getAsString());
        }
        // loaded (1) and shown (3)
        Collections.sort(statuses);
        // The exact sorted string requires exactly two events, one of each status, with no
        // duplicates.
        assertEquals("[1, 3]", statuses.toString());
        // a failed load carries the SDK's code and message
        rewardConfig("3", "0");
        PlayManager.getInstance().startPlay("4", "1", null).subscribe();
        AppHost.settle(500);
        JsonObject failed = events("0").get(0);
        assertEquals("2", failed.get("ad_status").getAsString());
        assertEquals("2002", failed.get("error_code").getAsString());
        assertEquals("placement id is empty", failed.get("event").getAsString());
        // the user closes the error screen
        AppHost.front().findViewById(R.id.tv_close).performClick();
        AppHost.settle(300);

        // the task dialog reports its UV
        Intent task = new Intent(Cartoon.getInstance(), TaskActivity.class);
        task.putExtra("position", 0);
        AppHost.start(task);
        AppHost.settle(300);
        boolean uv = false;
        for (Map<String, String> m : ApiServer.logs("uv")) {
            // The |= keeps uv true once any UV entry matches. The data must equal the whole JSON
            // text with type 7 and this user, not merely contain it.
            uv |= ("{\"type\":\"7\",\"userid\":\"" + user + "\"}").equals(m.get("data")) && "official".equals(m.get("site_id"))
                    && "0".equals(m.get("soft_id")) && !m.get("timestamp").isEmpty();
        }
        assertTrue(uv);
        // each UV response is closed, so its connection goes back to the pool
        ConnectionPool pool = AdLogger.getInstance().mOkHttpClient.connectionPool();
        // Polls up to 40 times at 50 ms, about 2 seconds in all, until every pooled connection is
        // idle.
        for (int i = 0; i < 40 && pool.idleConnectionCount() < pool.connectionCount(); i++) Thread.sleep(50);
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
    }
}
