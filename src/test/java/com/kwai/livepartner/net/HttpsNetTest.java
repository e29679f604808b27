/*
 * Checks that a request to the uv endpoint carries the shared public parameters. The test starts
 * the local API server, clears the host override, sets the OAID and the shadowed brand and model,
 * then posts once and reads back the one new entry the server logged under "uv". Each field is
 * compared with its source: the subscriber's IMEI for both device_id and imei, brand, model and
 * release joined by spaces, the SDK level, and the label the package manager reports.
 */
package com.kwai.livepartner.net;

import android.app.Application;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.android.net.entity.ResultInfo;
import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.Map;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpsNetTest {
    @Test
    public void publicParamsGoWithEveryRequest() throws Exception {
        ApiServer.start(null);
        HostManager.getInstance().setNewHost(null);
        SubscriberManager user = SubscriberManager.getInstance();
        user.setAndroid_oaid("oaid-1");
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        // Counting the earlier uv entries first lets the test pick out its own request, even when
        // other tests already logged some.
        int logged = ApiServer.logs("uv").size();
        BaseEngineTest.post(NetApiContants.getInstance().getUVHost(), new TypeToken<ResultInfo<Object>>() {}.getType(), null);
        List<Map<String, String>> logs = ApiServer.logs("uv");
        assertEquals(logged + 1, logs.size());
        Map<String, String> sent = logs.get(logged);

        Application app = RuntimeEnvironment.getApplication();
        assertFalse(user.getImei().isEmpty());
        assertEquals(user.getImei(), sent.get("device_id"));
        assertEquals(user.getImei(), sent.get("imei"));
        assertEquals("com.distill.unconcern.incorporated", sent.get("package_name"));
        assertEquals("Acme X1 " + Build.VERSION.RELEASE, sent.get("sys_version"));
        assertEquals("50801", sent.get("app_version"));
        assertEquals("official", sent.get("site_id"));
        assertEquals("0", sent.get("soft_id"));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(), sent.get("app_name"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.get("androidosv"));
        assertEquals("oaid-1", sent.get("msaoaid"));
    }
}
