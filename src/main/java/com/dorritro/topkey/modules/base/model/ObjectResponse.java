/*
 * Response envelope with a code, a message and one data payload. toString renders all three
 * fields, with data shown through its own toString.
 */
package com.dorritro.topkey.modules.base.model;

public class ObjectResponse<T> {

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "ObjectResponse{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }
}
