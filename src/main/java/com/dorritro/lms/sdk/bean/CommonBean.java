/*
 * Plain public fields with no checks: code is 0 and the strings null until filled.
 */
package com.dorritro.lms.sdk.bean;

/**
 * Result handed to ICommonCallback: the server's code and msg, and its data as JSON text.
 */
public class CommonBean {
    public int code;
    public String msg;
    public String data;
}
