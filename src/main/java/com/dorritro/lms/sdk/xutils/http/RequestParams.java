/*
 * Collects the settings of one request in three ordered lists plus flags, which an HTTP layer
 * reads back through the getters. Nothing is validated or deduplicated here: a name may be added
 * any number of times, and every entry is kept in insertion order.
 */
package com.dorritro.lms.sdk.xutils.http;

import com.dorritro.lms.sdk.xutils.common.util.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one request for network.HTTP: headers, query parameters, body parameters (a
 * File value becomes a file part of a multipart body) and timeouts in milliseconds (0 keeps
 * HTTP's own).
 */
public class RequestParams {

    private final List<KeyValue> headers = new ArrayList<>();
    private final List<KeyValue> queryStringParams = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();
    /**
     * Keyed by parameter name, so two body parameters with the same name share the last content
     * type given.
     */
    private final Map<String, String> contentTypes = new HashMap<>();
    private boolean multipart = false;
    private int connectTimeout = 0;
    private int readTimeout = 0;
    /**
     * There is no setter, so every request uses UTF-8.
     */
    private String charset = "UTF-8";

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        // Duplicate names are kept, so adding "Accept" twice yields two entries.
        headers.add(new KeyValue(name, value));
    }

    /**
     * The value is URL-encoded when it is put in the URL.
     */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, Object value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /**
     * contentType is used for the part of a multipart body.
     */
    public void addBodyParameter(String name, Object value, String contentType) {
        bodyParams.add(new KeyValue(name, value));
        if (contentType != null) {
            // A null contentType leaves any earlier entry for the name in place.
            contentTypes.put(name, contentType);
        }
    }

    public List<KeyValue> getHeaders() {
        // Returns the live list, so changes the caller makes affect this request.
        return headers;
    }

    public List<KeyValue> getQueryStringParams() {
        return queryStringParams;
    }

    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }

    public String getContentType(String name) {
        // null when no content type was given for the name.
        return contentTypes.get(name);
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getCharset() {
        return charset;
    }
}
