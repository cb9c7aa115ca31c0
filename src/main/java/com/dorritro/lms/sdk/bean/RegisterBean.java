/*
 * Public fields filled by a registration; result is false and code 0 until set.
 */
package com.dorritro.lms.sdk.bean;

/**
 * Result of a registration: the server's code, desc its message on success (or the error of a
 * failed request), data the answer's data or, on failure, the server's message.
 */
public class RegisterBean {
    public boolean result;
    public int code;
    public String desc;
    public String data;
}
