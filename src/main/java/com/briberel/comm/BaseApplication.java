package com.briberel.comm;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    private static final String TAG = "BaseApplication";
    protected nb.a_2 mRetrofitManager;
    private boolean isDebug;

    public BaseApplication(boolean isDebug){
        this.isDebug = isDebug;
    }

    /**
     * Rebuilds mRetrofitManager on every call with this application's debug flag, so
     * getRetrofitManager returns the one from the latest call.
     */
    public <T> T createApiService(nb.a_2.b_2 builder ,Class<T> api){
        mRetrofitManager = builder.m(isDebug).k();
        return mRetrofitManager.a(api);
    }

    /**
     * Null until createApiService has run once.
     */
    public nb.a_2 getRetrofitManager() {
        return mRetrofitManager;
    }

    @Override
    public void onCreate() {
        CommInitializer.init(this,isDebug);
        super.onCreate();
    }
}
