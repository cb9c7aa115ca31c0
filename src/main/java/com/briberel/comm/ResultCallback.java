/*
 * Single-method callback that hands one result of type T back.
 */
package com.briberel.comm;

public interface ResultCallback<T> {
    void onResult(T response);
}
