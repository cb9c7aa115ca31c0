/*
 * Plain data holder with a single page address field and its accessors.
 */
package com.dorritro.topkey.modules.login.model;

/**
 * A policy or agreement page: the address it is shown from.
 */
public class StatementPageBean {

    private String pageUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
