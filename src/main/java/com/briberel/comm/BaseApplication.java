/*
 * Application base that runs shared utility and logger setup with its debug flag before the
 * framework's onCreate, and builds an API service on demand from a caller-supplied builder with
 * that flag applied.
 */
package com.briberel.comm;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    private static final String TAG = "BaseApplication";
    protected nb.RetrofitManager mRetrofitManager;
    private boolean isDebug;

    public BaseApplication(boolean isDebug){
        this.isDebug = isDebug;
    }

    public <T> T createApiService(nb.RetrofitManager.Builder builder ,Class<T> api){
        // Each call replaces the held manager, so getRetrofitManager returns the one from the
        // latest call, or null before any call.
        mRetrofitManager = builder.debug(isDebug).build();
        return mRetrofitManager.create(api);
    }

    public nb.RetrofitManager getRetrofitManager() {
        return mRetrofitManager;
    }

    @Override
    public void onCreate() {
        CommInitializer.init(this,isDebug);
        super.onCreate();
    }
}
