// Stand-in for the app maker's helper library (not public): its HTTP executor, on okhttp 3.12.
// HttpConfig's default params go with every request (the call's own params win); null keys and values are left out.
// rsa, zip and encrypted responses are never switched on in this app, so those flags are not used.
package android;

import com.android.net.entity.HttpConfig;
import com.android.net.entity.Response;
import com.android.net.entity.UpFileInfo;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class s0 {
    private static final s0 INSTANCE = new s0();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public static s0 b() {
        return INSTANCE;
    }

    /** GET, params in the query. */
    public Response a(String url, Map<String, String> params, Map<String, String> headers, boolean encryptResponse) throws IOException {
        return execute(new Request.Builder().url(withQuery(url, params)), headers);
    }

    /** POST form. */
    public Response c(String url, Map<String, String> params, Map<String, String> headers, boolean rsa, boolean zip, boolean encryptResponse) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : merge(params).entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return execute(new Request.Builder().url(url).post(form.build()), headers);
    }

    /** POST of a raw body; the default params go in the query. */
    public Response d(String url, Map<String, String> headers, MediaType type, String body) throws IOException {
        return execute(new Request.Builder().url(withQuery(url, null)).post(RequestBody.create(type, body)), headers);
    }

    /** Multipart upload of one file with the params as form fields. */
    public Response f(String url, UpFileInfo info, Map<String, String> params, Map<String, String> headers, boolean encryptResponse) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : merge(params).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart(info.name, info.file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), info.file));
        return execute(new Request.Builder().url(url).post(body.build()), headers);
    }

    private Map<String, String> merge(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>(HttpConfig.getDefaultParams());
        if (params != null) {
            all.putAll(params);
        }
        all.remove(null);
        all.values().removeAll(Collections.singleton(null));
        return all;
    }

    private HttpUrl withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : merge(params).entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /**
     * A timeout before a connection is made surfaces as ConnectTimeoutException, a later one
     * (waiting for the answer) as the SocketTimeoutException okhttp throws.
     */
    private Response execute(Request.Builder request, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    request.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        final boolean[] connected = new boolean[1];
        OkHttpClient call = client.newBuilder().eventListener(new EventListener() {
            @Override
            public void connectionAcquired(Call c, Connection connection) {
                connected[0] = true;
            }
        }).build();
        Response response = new Response();
        try {
            response.response = call.newCall(request.build()).execute();
            response.code = response.response.code();
            response.body = response.response.body().string();
        } catch (SocketTimeoutException e) {
            if (connected[0]) {
                throw e;
            }
            ConnectTimeoutException timeout = new ConnectTimeoutException(e.getMessage());
            timeout.initCause(e);
            throw timeout;
        }
        return response;
    }
}
