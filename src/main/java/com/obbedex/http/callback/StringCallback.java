package com.obbedex.http.callback;

import okhttp3.Call;

/**
 * The answer to one request, called on the main thread.
 */
public abstract class StringCallback {

    /**
     * The body of a 2xx answer.
     */
    public abstract void onResponse(String response);

    /**
     * Any other answer, or a request that failed.
     */
    public abstract void onError(Call call, Exception e);
}
