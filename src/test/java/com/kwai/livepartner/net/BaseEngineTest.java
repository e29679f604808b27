/*
 * Posts through HttpCoreEngin's rx call, as presenters do, and checks the ResultInfo each outcome
 * becomes. The cases are a parsed answer, a page that is not JSON, an HTTP error, the login codes
 * that clear the stored user, and the codes for an unknown host and for a refused, a silent or a
 * saturated local listener. post polls the main looper until the single answer arrives, so each
 * case is checked as it is delivered on the main thread.
 */
package com.kwai.livepartner.net;

import android.os.Looper;
import android.s0;

import com.android.net.entity.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.manager.SubscriberManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rx.functions.Action1;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseEngineTest {
    /**
     * The type tokens keep the generic ResultInfo type, so the engine parses data as AppConfig or
     * UserInfo. USER is used only for the login calls.
     */
    static final Type CONFIG = new TypeToken<ResultInfo<AppConfig>>() {}.getType();
    static final Type USER = new TypeToken<ResultInfo<UserInfo>>() {}.getType();

    @Before
    public void setUp() {
        ApiServer.start(null);
        HostManager.getInstance().setNewHost(null);
    }

    /** Posts through the app's engine, as the presenters do, and waits for the answer on the main thread. */
    @SuppressWarnings("unchecked")
    static ResultInfo<Object> post(String url, Type type, Map<String, String> params) throws Exception {
        final List<ResultInfo<Object>> out = new ArrayList<>();
        // subscribe returns at once and the answer is posted to the main looper, which the loop
        // below drains.
        HttpCoreEngin.get().rxpost(url, type, params, false, false, false).subscribe(new Action1<ResultInfo<Object>>() {
            @Override
            public void call(ResultInfo<Object> r) {
                out.add(r);
            }
        });
        // 500 rounds of 10 ms allow about five seconds. Every failure case must answer within
        // that, which is why the timeouts are shortened below.
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty list here means nothing answered in time.
        assertEquals(1, out.size());
        return out.get(0);
    }

    static String api(String path) {
        // The url is built from the current host, so setNewHost decides where these calls go.
        return HostManager.getInstance().getHostApi() + "user/" + path;
    }

    @Test
    public void resultCodesFromTheServer() throws Exception {
        ResultInfo<Object> config = post(NetApiContants.getInstance().URL_APP_CONFIG(), CONFIG, null);
        assertEquals(1, config.getCode());
        assertEquals(4, ((AppConfig) config.getData()).getMain_content().size());

        ResultInfo<Object> page = post("http://api.service.example/h5.html", CONFIG, null);
        // An HTML page read as JSON comes back as a result whose message is json error, not as a
        // thrown exception.
        assertEquals("json error", page.getMessage());

        ResultInfo<Object> missing = post(api("no_such_call"), CONFIG, null);
        assertEquals(404, missing.getCode());
        assertTrue(missing.getMessage().startsWith("失败->错误码：404"));

        // a lost (3001) or unknown (3002) login clears the stored user
        SubscriberManager user = SubscriberManager.getInstance();
        String id = user.getUserid(), nickname = user.getNickname(), avatar = user.getAvatar();
        try {
            // The stored id and the posted userid both name a user the server does not know, which
            // gives 3002 and leaves the stored id as an empty string. The next call posts no
            // params and gets 3001.
            user.setUserid("424242");
            Map<String, String> params = new HashMap<>();
            params.put("userid", "424242");
            assertEquals(3002, post(api("get_user_info"), USER, params).getCode());
            assertEquals("", user.getUserid());
            assertEquals(3001, post(api("get_user_info"), USER, null).getCode());
        } finally {
            // Id, nickname and avatar are all restored, so later tests see the user they started
            // with.
            user.setUserid(id);
            user.setNickname(nickname);
            user.setAvatar(avatar);
        }
    }

    @Test
    public void failuresBecomeErrorCodes() throws Exception {
        Field field = s0.class.getDeclaredField("client");
        field.setAccessible(true);
        // The client stored in that field is swapped for a copy built by newBuilder. The copy
        // keeps the original's settings and changes only the two timeouts, and finally puts the
        // original back.
        OkHttpClient client = (OkHttpClient) field.get(s0.b());
        // the executor's 15 s / 20 s timeouts, shortened for the test
        field.set(s0.b(), client.newBuilder().connectTimeout(500, TimeUnit.MILLISECONDS)
                .readTimeout(500, TimeUnit.MILLISECONDS).build());
        InetAddress local = InetAddress.getByName("127.0.0.1");
        List<Socket> queued = new ArrayList<>();
        // Both listeners have a backlog of 1. silent is connected to but never answers, and full
        // is filled by the loop below.
        try (ServerSocket silent = new ServerSocket(0, 1, local); ServerSocket full = new ServerSocket(0, 1, local)) {
            // Names under .invalid never resolve, so this post fails before any connection is made
            // and gives 208.
            assertEquals(208, post("https://down.invalid/api/user/get_config", CONFIG, null).getCode());
            // Binding and then closing a socket leaves a port with nothing listening, so the
            // connect is refused and gives 308.
            ServerSocket closed = new ServerSocket(0, 1, local);
            closed.close();
            assertEquals(308, post("http://127.0.0.1:" + closed.getLocalPort() + "/", CONFIG, null).getCode());

            // connected, but no answer in time
            assertEquals(508, post("http://127.0.0.1:" + silent.getLocalPort() + "/", CONFIG, null).getCode());

            // a listener whose queue is full drops new connections: no connection in time
            for (int i = 0; i < 4; i++) {
                // Up to four idle connections fill the listener's queue. The loop stops at the
                // first one that fails to connect within 200 ms, since the queue is full by then.
                Socket s = new Socket();
                queued.add(s);
                try {
                    s.connect(new InetSocketAddress(local, full.getLocalPort()), 200);
                } catch (java.io.IOException e) {
                    break;
                }
            }
            // With the queue full, the engine's connect runs into its 500 ms timeout and gives
            // 408.
            assertEquals(408, post("http://127.0.0.1:" + full.getLocalPort() + "/", CONFIG, null).getCode());

            // the ad logger's answer is always 1
            HostManager.getInstance().setNewHost("down.invalid");
            // The logger call goes to the unresolvable host, so the 1 it returns cannot come from
            // the server.
            assertEquals(1, post(NetApiContants.getInstance().AOI_AD_LOGGER(), CONFIG, null).getCode());
        } finally {
            // The original client and host are restored and the queued sockets closed even after a
            // failure. The two listeners are closed by the try-with-resources.
            field.set(s0.b(), client);
            HostManager.getInstance().setNewHost(null);
            for (Socket s : queued) s.close();
        }
    }
}
