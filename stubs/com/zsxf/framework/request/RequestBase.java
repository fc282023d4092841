/*
 * Stand-in for the maker's framework: posts a bean as JSON to the server at the system property
 * "app.server" and answers on the main thread. One request at a time, in order: a payment's notice
 * reaches the server before the user is read again.
 */
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBase {
    private static final OkHttpClient CLIENT = client();

    private static OkHttpClient client() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        return new OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    /** @param callback null when the answer does not matter */
    public static void post(String path, Object bean, StringCallback callback) {
        Request request = new Request.Builder()
                .url(System.getProperty("app.server", "http://localhost:8080") + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(bean)))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                answer(() -> {
                    if (response.isSuccessful()) {
                        callback.onResponse(body, 0);
                    } else {
                        callback.onError(call, new IOException("HTTP " + response.code()), 0);
                    }
                });
            }

            private void answer(Runnable runnable) {
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            }
        });
    }
}
