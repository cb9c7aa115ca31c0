/*
 * Builder collects a base URL, interceptors and a debug flag, and the private constructor turns
 * them into one OkHttp client and one Retrofit. Services come from create. The caller's
 * interceptors run in the order they were added, and the debug logger, when enabled, is added
 * after them. Converters are asked in order: scalars first, then Gson.
 */
package nb;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit manager: one OkHttp client and one Retrofit for a base URL, built by Builder. Services
 * return String bodies as they are (scalars) and everything else through Gson; rx.Observable and
 * Call return types are both supported.
 */
public class RetrofitManager {
    private static final String TAG = "RetrofitManager";
    /**
     * Applied separately to connecting, reading and writing, so a slow transfer can take longer
     * than 30 seconds as long as no single step stalls.
     */
    private static final long TIMEOUT_SECONDS = 30;
    private final Retrofit retrofit;

    private RetrofitManager(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they were added, so the first one
        // added sees the request first.
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        // Added after the caller's interceptors, so the logged request includes their changes. A
        // call that fails in proceed throws before any line is logged.
        if (builder.debug) {
            // Logs each request line with the response code.
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        // Gson accepts every type, so scalars must be registered before it; otherwise String
        // bodies would be parsed as JSON.
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Call callbacks on the main thread, as Retrofit does by itself only on Dalvik/ART
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Creates the service for the interface api.
     */
    public <T> T create(Class<T> api) {
        // Every service made here shares the one client, its timeouts, its interceptors and its
        // converters.
        return retrofit.create(api);
    }

    public static class Builder {
        /**
         * Must be set before build, since Retrofit rejects a missing base URL when the manager is
         * built.
         */
        private String baseUrl;
        /**
         * Kept in the order they were added; the constructor adds them to the client in that
         * order.
         */
        private final List<Interceptor> interceptors = new ArrayList<>();
        private boolean debug;

        /**
         * Must end with "/"; relative service paths resolve against it.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Debug: log every request.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Builds the manager.
         */
        public RetrofitManager build() {
            return new RetrofitManager(this);
        }
    }
}
