/*
 * A no-argument callback with a single method, so a lambda fits.
 */
package com.dorritro.topkey.Interface;

/**
 * Called when a dialog sends the user back to the login screen.
 */
public interface LoginInterface {
    void backLogin();
}
