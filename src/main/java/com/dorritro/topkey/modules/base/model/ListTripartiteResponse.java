/*
 * Same code, msg and list-of-data envelope as ListResponse, kept as its own type.
 */
package com.dorritro.topkey.modules.base.model;

import java.util.List;

public class ListTripartiteResponse<T> {
    public int code;
    public String msg;
    public List<T> data;
}
