/*
 * Sends backend requests with OkHttp and hands results back on the main thread through
 * CommonApi.Callback. Callers build an address with url(), wrap it with request() to add the
 * stored token header, then pass it to call(). call() queues the request and either parses the
 * body with Gson or passes its raw bytes back. One shared instance holds the client, the Gson and
 * a main-looper Handler. init() must run before url() or request(), since both read the context it
 * stores.
 */
package com.ixdelin.mobile.module.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MessageInfo;
import com.ixdelin.mobile.module.common.utils.UserManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后台接口: OkHttp 请求 api_base_url, 结果回到主线程
 */
public class CommonApiManager {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Created lazily in getInstance; synchronized keeps two threads from making two instances.
     */
    private static CommonApiManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs, so url() and request() cannot be used before then.
     */
    private Context context;

    public static synchronized CommonApiManager getInstance() {
        if (instance == null) {
            instance = new CommonApiManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void getMessages(int limit, int skip, String where, CommonApi.Callback callback) {
        HttpUrl url = url("messages").newBuilder()
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("skip", String.valueOf(skip))
                .addEncodedQueryParameter("where", where)
                .build();
        // The anonymous TypeToken subclass keeps the generic type MaxResponse<MessageInfo> for
        // Gson, which erasure would otherwise drop.
        call(request(url).build(), new TypeToken<MaxResponse<MessageInfo>>() {}.getType(), callback);
    }

    public void markMessagesRead(int[] sources, CommonApi.Callback callback) {
        // Sends a JSON object with one key; for example, sources {1, 2} gives {"source":[1,2]}.
        RequestBody body = RequestBody.create(JSON, gson.toJson(Collections.singletonMap("source", sources)));
        // A null type makes the callback receive the ResponseBody instead of a parsed object.
        call(request(url("messages/read")).put(body).build(), null, callback);
    }

    public HttpUrl url(String path) {
        // The path is resolved against the base as a relative link: with a trailing slash on the
        // base it is appended, and without one it replaces the base's last segment.
        return HttpUrl.get(context.getString(R.string.api_base_url)).resolve(path);
    }

    public Request.Builder request(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Read from storage on every request, so a login or logout applies at once; without a
        // token the request goes out with no header.
        String token = UserManager.getInstance().getToken(context);
        if (token != null) {
            builder.header("token", token);
        }
        return builder;
    }

    /**
     * type 为 null 时回调 ResponseBody, 否则回调按 type 解析的对象
     */
    public void call(Request request, final Type type, final CommonApi.Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, the error path included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Any non-2xx status becomes an IOException carrying the code and the body
                        // text.
                        fail(callback, new IOException("HTTP " + response.code() + " " + body.string()));
                        return;
                    }
                    final Object result = type == null
                            ? ResponseBody.create(body.contentType(), body.bytes())
                            : gson.fromJson(body.charStream(), type);
                    // Posting to the main handler makes onSuccess run on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Read and parse errors are reported through the same path as network
                    // failures.
                    fail(callback, e);
                }
            }
        });
    }

    /**
     * Every failure path goes through here, so onFail also runs on the main thread.
     */
    private void fail(final CommonApi.Callback callback, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }
}
