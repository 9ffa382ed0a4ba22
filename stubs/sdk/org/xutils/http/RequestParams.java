// Stand-in for xUtils3's org.xutils.http.RequestParams (url, timeout, headers and body parameters).
package org.xutils.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private int connectTimeout = 15000;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Object[]> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    /** For a POST every parameter goes into the body; a File value makes the body multipart. */
    public void addParameter(String name, Object value) {
        bodyParams.add(new Object[]{name, value});
    }

    public String getUri() {
        return uri;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Pairs of {name, value}, value a String or a File. */
    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
