/*
 * Lets a caller of HTTP hear the outcome of one request, with a default that folds error answers
 * into onFail(Exception) through ResponseHelper.
 */
package com.dorritro.lms.sdk.network;

/**
 * Result of a request sent through HTTP, delivered on the main thread.
 */
public interface IResponseCallback {

    /**
     * The body of a successful (2xx) response, whatever code its envelope carries.
     */
    void onResponse(String result);

    /**
     * The request could not be sent or its response could not be read.
     */
    void onFail(Exception ex);

    /**
     * The server answered with an error status. err is its message, code the envelope's code
     * when the body carries one, otherwise the HTTP status. By default it is reported as
     * onFail(Exception).
     */
    default void onFail(String err, String code) {
        // Override this to keep the code; by default only the message, or the code when it is
        // empty, survives as the exception text.
        ResponseHelper.handleFailure(this, err, code);
    }
}
