/*
 * Plain data holder with no logic. The field names match the JSON keys, so a JSON mapper can read
 * and write it by field name without annotations.
 */
package com.dorritro.topkey.modules.login.model;

/**
 * The session the login answers with (the OAuth token fields, under their JSON names), kept by
 * UserManager as JSON.
 */
public class UserLoginBean {

    /**
     * In OAuth, the access token is sent with authorised requests under the scheme named by
     * token_type.
     */
    private String access_token;
    private String token_type;
    /**
     * In OAuth, the refresh token is exchanged for a new access token once the current one
     * expires.
     */
    private String refresh_token;
    /**
     * In OAuth, scope lists the access that was granted, as a space-separated string.
     */
    private String scope;
    /**
     * license and user_id are not OAuth fields; they arrive in the same answer.
     */
    private String license;
    private String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
