/*
 * Builds an OkHttp request from a method, a URL and a string map, sends it asynchronously on the
 * client held by OkHttpUtils, and reports the outcome to a StringCallback through a Handler bound
 * to the main looper. A GET puts the params into the URL query, and any other method sends them as
 * a form POST. A transport failure, a non-2xx answer and an error while reading the body all go
 * through postError. The callback therefore hears every outcome on the main thread and never on
 * OkHttp's worker threads.
 */
package com.obbedex.http;

import android.os.Handler;
import android.os.Looper;

import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.obbedex.http.utils.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's requests on the shared client and answers on the main thread.
 */
public class HttpUtility {
    /**
     * Created lazily on first use; the synchronized getInstance keeps two threads from creating
     * two instances.
     */
    private static HttpUtility instance;
    /**
     * Every callback is posted through this handler, which moves it from OkHttp's dispatcher
     * thread to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtility getInstance() {
        if (instance == null) {
            instance = new HttpUtility();
        }
        return instance;
    }

    /**
     * Sends params as the query of a GET or the form of a POST. A null value is sent as "".
     */
    public void execute(HttpMethod method, String url, Map<String, String> params, final StringCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            // params must not be null; an empty map sends no query at all.
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter encodes the key and value, so {"q":"1"} becomes "?q=1".
                urlBuilder.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(urlBuilder.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            // Every method other than GET, POST included, ends up here with a form body.
            builder.url(url).post(form.build());
        }
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                postError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The whole body is read before the status is checked, so an error message can
                    // carry it. string() may throw an IOException, which the catch below handles.
                    final String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        // For example, a 500 with the body "POST null" becomes "HTTP 500: POST
                        // null".
                        postError(callback, call, new IOException("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    postError(callback, call, e);
                } finally {
                    // Runs on every path, the early return included, so the response is always
                    // closed.
                    response.close();
                }
            }
        });
    }

    /**
     * Takes any Exception and posts onError to the main thread, in the same way as a success.
     */
    private void postError(final StringCallback callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
