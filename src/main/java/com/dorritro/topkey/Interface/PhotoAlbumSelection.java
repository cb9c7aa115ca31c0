/*
 * A single-method callback taking an int, so a lambda can implement it.
 */
package com.dorritro.topkey.Interface;

/**
 * Reports a choice as a number: 0 / 1 for the two buttons of a dialog, or a row position.
 */
public interface PhotoAlbumSelection {
    void selectType(int type);
}
