/*
 * Takes no arguments, so the listener learns only that the logout happened.
 */
package com.dorritro.lms.sdk.listener;

/**
 * Told once when the user logs out.
 */
public interface ILogoutCallback {
    void callback();
}
