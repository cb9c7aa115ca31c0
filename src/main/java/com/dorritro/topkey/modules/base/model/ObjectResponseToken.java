/*
 * Response envelope that carries code and msg with a token string in place of data.
 */
package com.dorritro.topkey.modules.base.model;

public class ObjectResponseToken<T> {
    public int code;
    public String msg;
    public String token;
}
