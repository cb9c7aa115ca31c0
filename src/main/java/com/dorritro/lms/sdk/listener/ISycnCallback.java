/*
 * Passes only success or failure as a boolean; no reason travels with it.
 */
package com.dorritro.lms.sdk.listener;

/**
 * Told once whether the profile was synchronised after a login.
 */
public interface ISycnCallback {
    void syncback(boolean isSuccess);
}
