/*
 * A single-method callback, so a lambda can implement it.
 */
package com.dorritro.topkey.Interface;

/**
 * Reports a choice as a number: a row position, or 0 / 1 for the two buttons of a dialog.
 */
public interface DataSelect {
    void select(int position);
}
