/*
 * Form-encodes one value for a URL and never returns null.
 */
package com.dorritro.lms.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamsUtil {

    /**
     * URL-encodes value in charset; null gives "", an unknown charset the value unchanged.
     */
    public static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding: with UTF-8, "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
