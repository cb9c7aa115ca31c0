/*
 * One String callback; the text format of the date is chosen by the caller.
 */
package com.dorritro.topkey.Interface;

/**
 * Reports the date picked in the birthday dialog as text.
 */
public interface TimeSelect {
    void selectTime(String time);
}
