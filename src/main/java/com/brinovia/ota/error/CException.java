/*
 * Checked exception that carries only a message and no other state.
 */
package com.brinovia.ota.error;

import androidx.annotation.Keep;

@Keep
public final class CException extends Exception {
    public CException(String message) {
        super(message);
    }
}
