/*
 * Sends the SDK's requests asynchronously through one shared OkHttp client. Every public post and
 * get overload ends in send, which fills in missing params, builds the request with buildRequest
 * and buildBody, derives a client with per-request timeouts when asked, and enqueues the call.
 * OkHttp answers on a worker thread, so every result is re-posted through mMainHandler before it
 * reaches the IResponseCallback. The token is read from LMS while the request is built, so a
 * request built before login carries none.
 */
package com.dorritro.lms.sdk.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.MD5Util;
import com.dorritro.lms.sdk.utils.TLog;
import com.dorritro.lms.sdk.xutils.common.util.KeyValue;
import com.dorritro.lms.sdk.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's requests, sent with OkHttp. Every request can carry the signature query parameters
 * (appkey, nonceStr, timestamp, sign; the sign is the MD5 of
 * "appkey=K&nonceStr=N&timestamp=T&appSecret=S") and the login token
 * ("Authorization: Bearer TOKEN"). Body parameters go as one JSON object, as form fields, or,
 * when RequestParams.isMultipart, as a multipart body whose File values are file parts.
 * Callbacks run on the main thread; params and callback may be null.
 */
public class HTTP {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HTTP mInstance;

    /**
     * One client serves all calls so they share its connection pool; per-request timeouts derive
     * new clients from it.
     */
    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HTTP() {
        // The 60 s write limit bounds how long a body, such as an uploaded file, may take to send.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HTTP getInstance() {
        if (mInstance == null) {
            mInstance = new HTTP();
        }
        return mInstance;
    }

    /**
     * Signed, with the token.
     */
    public void post(String url, RequestParams params, IResponseCallback callback) {
        // Defaults: token, signature, JSON body and logging are all on.
        post(url, true, params, callback);
    }

    /**
     * Signed; the token only when needToken (the calls made before login pass false).
     */
    public void post(String url, boolean needToken, RequestParams params, IResponseCallback callback) {
        post(url, needToken, true, params, callback);
    }

    public void post(String url, boolean needToken, boolean needSign, RequestParams params, IResponseCallback callback) {
        // Adds asJson and printLog, both true.
        post(url, needToken, needSign, true, true, params, callback);
    }

    /**
     * @param needToken attach the login token
     * @param needSign  add the signature query parameters
     * @param asJson    body parameters as one JSON object, else as form fields (a multipart
     *                  RequestParams is always sent multipart)
     * @param printLog  log the request and its answer through TLog
     */
    public void post(String url, boolean needToken, boolean needSign, boolean asJson, boolean printLog,
                     RequestParams params, IResponseCallback callback) {
        send("POST", url, needToken, needSign, asJson, printLog, params, callback);
    }

    /**
     * Signed, with the token; body parameters are not sent.
     */
    public void get(String url, RequestParams params, IResponseCallback callback) {
        // buildRequest returns before any body is built for GET, so params' body values are
        // dropped and asJson has no effect.
        send("GET", url, true, true, false, true, params, callback);
    }

    private void send(String method, String url, boolean needToken, boolean needSign, boolean asJson,
                      boolean printLog, RequestParams params, IResponseCallback callback) {
        // A fresh RequestParams lets the builders below loop over its lists without null checks.
        if (params == null) {
            params = new RequestParams();
        }
        Request request;
        try {
            // A bad URL or a body that cannot be built reaches the callback as onFail(Exception)
            // on the main thread, and nothing is sent.
            request = buildRequest(method, url, needToken, needSign, asJson, params);
        } catch (Exception e) {
            deliverFail(callback, e);
            return;
        }
        if (printLog) {
            TLog.d("HTTP", method + " " + request.url());
        }
        OkHttpClient client = mClient;
        // Only values above 0 override; e.g. a connect timeout of 5000 gives 5 s to connect while
        // reading keeps the 15 s default.
        if (params.getConnectTimeout() > 0 || params.getReadTimeout() > 0) {
            OkHttpClient.Builder builder = mClient.newBuilder();
            if (params.getConnectTimeout() > 0) {
                builder.connectTimeout(params.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (params.getReadTimeout() > 0) {
                builder.readTimeout(params.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            // newBuilder keeps the shared client's pool and settings, so only the two timeouts
            // differ.
            client = builder.build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (printLog) {
                    TLog.e("HTTP", call.request().url() + " failed: " + e.getMessage());
                }
                // This runs on an OkHttp thread; deliverFail moves the report to the main thread.
                deliverFail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read in full here, off the main thread, so the posted lambda
                    // only passes a string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFail(callback, e);
                    return;
                } finally {
                    // Closing in finally releases the connection even when reading fails; code()
                    // and message() stay readable after it.
                    response.close();
                }
                if (printLog) {
                    TLog.d("HTTP", call.request().url() + " -> " + response.code() + " " + body);
                }
                // Any 2xx status counts as success even when the envelope's code signals an error,
                // so callers must inspect it.
                if (response.isSuccessful()) {
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onResponse(body));
                    }
                } else {
                    String err = response.message();
                    // Starts from the HTTP status line, e.g. 401 and Unauthorized.
                    String code = String.valueOf(response.code());
                    // An error answer that is an envelope gives its own msg and code.
                    try {
                        // Example: a 401 with {"code":4001,"msg":"token expired"} reports
                        // onFail("token expired", "4001"); an HTML body throws here and an empty
                        // body parses to null, and both keep 401.
                        JSONObject envelope = JSON.parseObject(body);
                        if (envelope != null) {
                            if (envelope.get("code") != null) {
                                code = envelope.getString("code");
                            }
                            if (!TextUtils.isEmpty(envelope.getString("msg"))) {
                                err = envelope.getString("msg");
                            }
                        }
                    } catch (Exception ignored) {
                        // Not JSON: the HTTP status and message stay.
                    }
                    if (callback != null) {
                        // Copies that are effectively final, so the lambda can capture them.
                        String finalErr = err;
                        String finalCode = code;
                        mMainHandler.post(() -> callback.onFail(finalErr, finalCode));
                    }
                }
            }
        });
    }

    /**
     * Used for failures before or during transport; error answers use the String variant instead.
     */
    private void deliverFail(IResponseCallback callback, Exception e) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onFail(e));
        }
    }

    private Request buildRequest(String method, String url, boolean needToken, boolean needSign,
                                 boolean asJson, RequestParams params) {
        // HttpUrl.parse returns null for text it cannot take as an http or https URL, which
        // becomes the exception onFail receives.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (KeyValue kv : params.getQueryStringParams()) {
            // Params' own query values come first, a null value sent as an empty parameter, then
            // the signature keys.
            urlBuilder.addQueryParameter(kv.key, kv.value == null ? "" : kv.value.toString());
        }
        if (needSign) {
            for (Map.Entry<String, String> entry : signParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (KeyValue kv : params.getHeaders()) {
            // Headers with a null key or value are skipped rather than failing the build.
            if (kv.key != null && kv.value != null) {
                builder.addHeader(kv.key, kv.value.toString());
            }
        }
        if (needToken) {
            String token = LMS.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                // header replaces any Authorization given in params, where addHeader above would
                // add a second one; without a token the request goes out without the header
                // instead of failing.
                builder.header("Authorization", "Bearer " + token);
            }
        }
        if ("GET".equals(method)) {
            return builder.get().build();
        }
        return builder.post(buildBody(params, asJson)).build();
    }

    private RequestBody buildBody(RequestParams params, boolean asJson) {
        // Multipart wins over asJson: a File value becomes a file part named by its key, typed by
        // the content type registered for that key or else application/octet-stream.
        if (params.isMultipart()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (KeyValue kv : params.getBodyParams()) {
                if (kv.value instanceof File) {
                    File file = (File) kv.value;
                    String contentType = params.getContentType(kv.key);
                    MediaType type = contentType == null ? FILE_TYPE : MediaType.parse(contentType);
                    // OkHttp reads the file when it writes the body, not here.
                    multipart.addFormDataPart(kv.key, file.getName(), RequestBody.create(type, file));
                } else {
                    // Non-file values become text fields through valueText.
                    multipart.addFormDataPart(kv.key, valueText(kv.value));
                }
            }
            return multipart.build();
        }
        if (asJson) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (KeyValue kv : params.getBodyParams()) {
                // A LinkedHashMap keeps the params' order, but a repeated key keeps only its last
                // value, while the form and multipart branches send every pair.
                map.put(kv.key, kv.value);
            }
            // fastjson serialises values as they are, so numbers stay numbers in the JSON.
            return RequestBody.create(JSON_TYPE, JSON.toJSONString(map));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValue kv : params.getBodyParams()) {
            form.add(kv.key, valueText(kv.value));
        }
        return form.build();
    }

    /**
     * Text for form and multipart fields: null as "", strings, numbers and booleans by toString,
     * anything else as its JSON text, e.g. a list of "a" and "b" as ["a","b"].
     */
    private static String valueText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }

    /**
     * appkey, nonceStr, timestamp and their sign, as com.dorritro.topkey.utils.ParamsUtil signs
     * them: keys sorted, "k=v" joined with '&', "&appSecret=" and the secret appended, MD5.
     */
    static Map<String, String> signParams() {
        // A fresh millisecond timestamp and random UUID per call, so no two requests share a
        // signature.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonceStr = UUID.randomUUID().toString();
        // The three keys are already in alphabetical order, so this fixed string is the sorted
        // form; appSecret enters only the hash, never the URL.
        String plain = "appkey=" + Config.APP_KEY + "&nonceStr=" + nonceStr + "&timestamp=" + timestamp
                + "&appSecret=" + Config.APP_SECRET;
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appkey", Config.APP_KEY);
        map.put("nonceStr", nonceStr);
        map.put("timestamp", timestamp);
        // The map's order matches the query order the server sees: appkey, nonceStr, timestamp,
        // then sign.
        map.put("sign", MD5Util.encryption(plain));
        return map;
    }
}
