/*
 * Checked exception that holds just a message and nothing else.
 */
package com.brinovia.ota.error;

import androidx.annotation.Keep;

@Keep
public final class SendingEndedException extends Exception {
    public SendingEndedException(String message) {
        super(message);
    }
}
