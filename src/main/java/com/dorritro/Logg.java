/*
 * Offers w, d and e logging entry points whose bodies are empty, so calls do nothing.
 */
package com.dorritro;

public class Logg {
    private static final String TAG = "Easykey";

    public static final void w(final String tag, final String tagInfo) {
    }


    public static final void d(final String tag, final String tagInfo) {
    }

    public static final void e(final String tag, final String tagInfo) {
    }


}
