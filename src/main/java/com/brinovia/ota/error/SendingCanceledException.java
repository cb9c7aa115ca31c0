/*
 * Checked exception with only a message and no fields of its own.
 */
package com.brinovia.ota.error;

import androidx.annotation.Keep;

@Keep
public final class SendingCanceledException extends Exception {
    public SendingCanceledException(String message) {
        super(message);
    }

}
