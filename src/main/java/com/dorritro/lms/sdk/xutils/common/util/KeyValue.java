/*
 * An immutable name and value pair; toString prints "lang=en" for key lang and value en, and
 * "null" for a null value.
 */
package com.dorritro.lms.sdk.xutils.common.util;

/**
 * One named parameter of a request: a header, a query parameter or a body parameter.
 */
public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
