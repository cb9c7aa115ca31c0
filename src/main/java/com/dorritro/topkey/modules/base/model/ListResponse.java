/*
 * Response envelope with a status code, a message and a list payload.
 */
package com.dorritro.topkey.modules.base.model;

import java.util.List;

public class ListResponse<T> {
    public int code;
    public String msg;
    public List<T> data;
}
