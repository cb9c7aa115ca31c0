/*
 * Public fields only: result is false and code 0 until a login fills them.
 */
package com.dorritro.lms.sdk.bean;

/**
 * Result of a login: code 2000 on success, with data holding the server's answer; otherwise the
 * server's code and data its message.
 */
public class LoginBean {
    public boolean result;
    public int code;
    public String data;
}
