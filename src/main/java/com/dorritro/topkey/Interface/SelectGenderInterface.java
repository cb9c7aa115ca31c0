/*
 * A one-method callback, so it can be written as a lambda.
 */
package com.dorritro.topkey.Interface;

/**
 * Reports a choice as 1 or 2 (the gender, or the button of a dialog).
 */
public interface SelectGenderInterface {
    void select(int select);
}
