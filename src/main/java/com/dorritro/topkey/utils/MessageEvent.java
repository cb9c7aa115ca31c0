/*
 * Immutable carrier for one int code, set once in the constructor and read back through getType.
 */
package com.dorritro.topkey.utils;

/**
 * Event posted on the bus; the receivers tell the events apart by their type code alone.
 */
public class MessageEvent {

    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
