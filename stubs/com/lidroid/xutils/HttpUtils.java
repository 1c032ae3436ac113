// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: send() runs the request on OkHttp 3
// and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient BASE = new OkHttpClient();

    private long cacheExpiry = 60 * 1000;
    private int timeout = 15 * 1000;
    private int soTimeout = 15 * 1000;

    /**
     * This only sets the max-age of a Cache-Control header sent with each request, unlike xUtils,
     * which keeps its own cache of responses for this long; nothing is cached here.
     */
    public void configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /**
     * This returns nothing, unlike xUtils, which returns the handler of the request, and the
     * callback's onStart is never called here.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        OkHttpClient client = BASE.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS).writeTimeout(soTimeout, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(url).method(method.name(), params.toRequestBody())
                .header("Cache-Control", "max-age=" + cacheExpiry / 1000).build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(new HttpException("HTTP " + response.code() + " " + response.message(), null));
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(text));
                        }
                    });
                } catch (IOException e) {
                    fail(new HttpException(e.getMessage(), e));
                }
            }

            private void fail(final HttpException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, e.getMessage());
                    }
                });
            }
        });
    }
}
