/*
 * Holds request options built through Builder: the constructor copies each builder field once, and
 * the getters read them back. Builder starts from page 1, 20 items per page, caching, loading
 * indicator and cancelling on, no delay, three retries, no forced refresh and errors not ignored,
 * while url starts null. Its setters change only cancelable, cacheEnabled, showLoading,
 * ignoreError and delay.
 */
package com.briberel.comm.base;

public class RequestConfig {
    public static Builder builder(){
        return  new Builder();
    }
    public String getUrl() {
        return url;
    }

    public int getDelay() {
        return delay;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public boolean getShowLoading() {
        return showLoading;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public boolean getIgnoreError() {
        return ignoreError;
    }

    private int pageSize;
    private int pageIndex;
    private String url;
    private boolean cacheEnabled;
    private boolean showLoading;
    private boolean cancelable;
    private int delay;
    private int retryCount;
    private boolean forceRefresh;
    private boolean ignoreError;
    /**
     * Private, so instances come only from Builder.build, and later builder changes do not reach a
     * config that is already built.
     */
    private RequestConfig(Builder builder) {
        pageSize = builder.pageSize;
        pageIndex = builder.pageIndex;
        cacheEnabled = builder.cacheEnabled;
        showLoading = builder.showLoading;
        cancelable = builder.cancelable;
        delay = builder.delay;
        retryCount = builder.retryCount;
        forceRefresh = builder.forceRefresh;
        ignoreError = builder.ignoreError;
        url = builder.url;
    }
    public  static final class Builder {
        private  int pageSize;
        private  int pageIndex;
        private  String url;
        private  boolean cacheEnabled;
        private  boolean showLoading;
        private  boolean cancelable;
        private  int delay;
        private  int retryCount;
        private  boolean forceRefresh;
        private  boolean ignoreError;

        public Builder() {
            pageSize =20;
            pageIndex = 1;
            cacheEnabled = true;
            showLoading = true;
            cancelable = true;
            delay = 0;
            retryCount = 3;
            forceRefresh = false;
            ignoreError = false;
        }


        /**
         * Each call makes a new config, so one builder can yield several configs that share its
         * current values.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }


        /**
         * Each setter returns the builder, so calls can be chained before build().
         */
        public Builder setCancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder setCacheEnabled(boolean val) {
            cacheEnabled = val;
            return this;
        }

        public Builder setShowLoading(boolean val) {
            showLoading = val;
            return this;
        }

        public Builder setIgnoreError(boolean val) {
            ignoreError = val;
            return this;
        }

        /**
         * No range check is made, so a negative value is stored as given.
         */
        public Builder setDelay(int val) {
            delay = val;
            return this;
        }


    }
}
