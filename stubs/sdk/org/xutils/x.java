// Stand-in for xUtils3's org.xutils.x entry point: x.Ext.init and x.http().post over OkHttp, callbacks on the main thread.
package org.xutils;

import android.app.Application;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public final class x {
    private static Handler mainHandler;
    private static final HttpManager http = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return http;
    }

    public static class Ext {
        public static void init(Application application) {
            mainHandler = new Handler(application.getMainLooper());
        }
    }

    public static class HttpManager {
        private final OkHttpClient client = new OkHttpClient();

        /** Sends the POST (multipart when a parameter is a File, else form-encoded); the body text is the result. */
        public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
            // Nothing is returned here, unlike xUtils3's post, which returns a
            // Callback.Cancelable. So a request cannot be cancelled, and onCancelled is never
            // called.
            final Callback.ProgressCallback<String> progress =
                    callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<String>) callback : null;
            if (progress != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onWaiting();
                    }
                });
            }
            client.dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    // onLoading is never called here, whereas xUtils3 reports upload and download
                    // progress through it.
                    if (progress != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onStarted();
                            }
                        });
                    }
                    Throwable error = null;
                    String body = null;
                    try {
                        OkHttpClient c = client.newBuilder()
                                .connectTimeout(params.getConnectTimeout(), TimeUnit.MILLISECONDS).build();
                        Request.Builder rb = new Request.Builder().url(params.getUri()).post(body(params));
                        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                            rb.addHeader(h.getKey(), h.getValue());
                        }
                        try (Response response = c.newCall(rb.build()).execute()) {
                            body = response.body() == null ? "" : response.body().string();
                            // The failure is a plain IOException, not xUtils' HttpException, so
                            // callers cannot read the status code from the exception.
                            if (!response.isSuccessful()) {
                                // The error text carries the reply body, as xUtils' HttpException does.
                                error = new IOException("errorCode: " + response.code() + ", msg: "
                                        + response.message() + ", result: " + body);
                            }
                        }
                    } catch (Throwable e) {
                        error = e;
                    }
                    final Throwable ex = error;
                    final String result = body;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ex != null) {
                                callback.onError(ex, false);
                            } else {
                                try {
                                    callback.onSuccess(result);
                                } catch (Throwable e) {
                                    callback.onError(e, true);
                                }
                            }
                            callback.onFinished();
                        }
                    });
                }
            });
        }

        private static RequestBody body(RequestParams params) {
            boolean multipart = false;
            for (Object[] p : params.getBodyParams()) {
                multipart |= p[1] instanceof File;
            }
            if (!multipart) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Object[] p : params.getBodyParams()) {
                    fb.add((String) p[0], String.valueOf(p[1]));
                }
                return fb.build();
            }
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params.getBodyParams()) {
                if (p[1] instanceof File) {
                    File f = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    mb.addFormDataPart((String) p[0], f.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
                } else {
                    mb.addFormDataPart((String) p[0], String.valueOf(p[1]));
                }
            }
            return mb.build();
        }
    }
}
