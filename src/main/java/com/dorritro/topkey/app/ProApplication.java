/*
 * Each process start runs onCreate once. It writes the asset's app key and secret into the SDK's
 * static Config before LMS.init, so the init sees them. It then builds the static hermesApi that
 * the rest of the app reaches through this class. The static context is set first, so getContext
 * already works for anything called during the rest of onCreate. TokenInterceptor reads the token
 * on every request, so a later login or logout applies without rebuilding the client.
 */
package com.dorritro.topkey.app;

import android.content.Context;
import android.text.TextUtils;

import com.briberel.comm.BaseApplication;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.topkey.manager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's Application: initialises the account SDK with the settings of assets/lms.properties,
 * then builds hermesApi on UrlConstant.BASE_URL (which LMS.init has already set from the stored
 * KEY_BASE_URL). Each hermesApi request carries the login token as "Authorization: Bearer".
 */
public class ProApplication extends BaseApplication {
    /** Asset holding app_key, app_secret, product_type and language. */
    public static final String LMS_CONFIG = "lms.properties";

    private static Context context;
    public static HermesApi hermesApi;

    public ProApplication() {
        super(true);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Properties config = readConfig();
        // The second argument keeps the SDK's built-in value when the asset lacks the key;
        // product_type and language have no fallback and pass null when absent.
        Config.APP_KEY = config.getProperty("app_key", Config.APP_KEY);
        Config.APP_SECRET = config.getProperty("app_secret", Config.APP_SECRET);
        LMS.getInstance().init(this)
                .setProductType(config.getProperty("product_type"))
                .setLanguage(config.getProperty("language"));
        // The base URL is read once here, so a later change of UrlConstant.BASE_URL does not reach
        // hermesApi.
        hermesApi = createApiService(new nb.RetrofitManager.Builder()
                .baseUrl(UrlConstant.BASE_URL)
                .addInterceptor(new TokenInterceptor()), HermesApi.class);
    }

    private Properties readConfig() {
        Properties config = new Properties();
        try (InputStream in = getAssets().open(LMS_CONFIG)) {
            config.load(in);
        } catch (IOException e) {
            // A missing or unreadable asset stops start-up instead of letting the SDK run with its
            // default key and secret.
            throw new IllegalStateException("assets/" + LMS_CONFIG + " missing", e);
        }
        return config;
    }

    /**
     * Adds the LMS login token, or the token of a third-party login kept by UserManager; with
     * neither, the request goes without one and the server answers 401.
     */
    static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // A non-empty LMS token always wins; UserManager is asked only as a fallback.
            String token = LMS.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                token = UserManager.get().getToken();
            }
            Request request = chain.request();
            if (!TextUtils.isEmpty(token)) {
                // header() replaces any Authorization header the request already had rather than
                // adding a second one.
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            return chain.proceed(request);
        }
    }
}
