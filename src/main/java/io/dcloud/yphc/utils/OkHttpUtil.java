package io.dcloud.yphc.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp 网络请求：GET 查询串 / POST 表单 / 文件下载；回调都在主线程
 */
public class OkHttpUtil {

    public interface HttpCallBack {
        void onSuccss(String body);

        void onFailure(String error);
    }

    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    private static volatile OkHttpUtil instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * GET，参数拼成查询串；params 可为 null；tag 用于按页面区分请求
     */
    public void addRequestGet(String url, int tag, Map<String, String> params, HttpCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            postFailure(callBack, "invalid url: " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(newRequest(tag).url(urlBuilder.build()).get().build(), callBack);
    }

    /**
     * POST，application/x-www-form-urlencoded 表单
     */
    public void addRequest(String url, int tag, Map<String, String> params, HttpCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            postFailure(callBack, "invalid url: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(newRequest(tag).url(httpUrl).post(form.build()).build(), callBack);
    }

    /**
     * 下载：callback 在 OkHttp 工作线程回调（调用方在 onResponse 里写文件），进度转到主线程
     */
    public void downloadFile(String url, final ProgressListener listener, Callback callback) {
        OkHttpClient downloadClient = client.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        downloadClient.newCall(newRequest(url).url(url).build()).enqueue(callback);
    }

    /** 公共请求头：auth（已登录时）与 fromBy */
    private Request.Builder newRequest(Object tag) {
        Request.Builder builder = new Request.Builder().tag(tag).header("fromBy", "2");
        String token = SPUtil.getInstance().get("token", "");
        if (!TextUtils.isEmpty(token)) {
            builder.header("auth", token);
        }
        return builder;
    }

    private void enqueue(Request request, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    postFailure(callBack, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    postFailure(callBack, "HTTP " + response.code() + " " + response.message());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccss(body);
                    }
                });
            }
        });
    }

    private void postFailure(final HttpCallBack callBack, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error);
            }
        });
    }

    /** 读取时统计字节数并把进度发到主线程 */
    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        final boolean done = read == -1;
                        if (!done) total += read;
                        final long current = total;
                        final long length = body.contentLength();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(current, length, done);
                            }
                        });
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
