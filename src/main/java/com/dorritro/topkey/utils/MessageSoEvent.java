/*
 * Immutable carrier for one int, the row position, set once in the constructor and read back
 * through getType.
 */
package com.dorritro.topkey.utils;

/**
 * Event of the engine's list screens: the type is the position of the row picked.
 */
public class MessageSoEvent {

    private int type;

    public MessageSoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
