package com.miderio.lnd.livenessdetector.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous JSON POST to the liveness (TL) cloud: url + "/" + requestCode; call it off the main thread.
 */
public class OkHttpRequestUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Returns the response body; a non-2xx reply is an IOException.
     */
    public String okHttpRequest(String json, String url, String requestCode, String tag) throws IOException {
        Request request = new Request.Builder()
                .url(url + "/" + requestCode)
                .tag(tag)
                .post(RequestBody.create(JSON, json))
                .build();
        Response response = CLIENT.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + requestCode);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
