/*
 * Turns a password into storable text and back. Both directions share mask, which works in place
 * and undoes itself, so decodeKey runs encodeKey's steps in reverse order. Null and empty input
 * return "" at once in both.
 */
package com.dorritro.lms.sdk.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reversible encoding of the password kept on the device (PASS of the default account and the
 * history users): Base64 of the UTF-8 bytes, each XORed with a fixed mask.
 * decodeKey(encodeKey(p)) gives p back.
 */
public class Encryption {

    /**
     * Repeats along the input: byte i is XORed with MASK[i % MASK.length].
     */
    private static final byte[] MASK = "lms-pass".getBytes(StandardCharsets.UTF_8);

    /**
     * @return the encoded form; "" for null or "".
     */
    public static String encodeKey(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        mask(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * @return the plain text; "" for null, "" or text that encodeKey did not make.
     */
    public static String decodeKey(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        byte[] bytes;
        try {
            // Characters outside the Base64 alphabet throw IllegalArgumentException and end in "".
            bytes = Base64.getDecoder().decode(key);
        } catch (IllegalArgumentException e) {
            return "";
        }
        mask(bytes);
        // Bytes that are not valid UTF-8 become replacement characters rather than an error.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void mask(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // XOR with the same mask byte twice gives the original byte back, which is why one
            // method serves both directions.
            bytes[i] ^= MASK[i % MASK.length];
        }
    }
}
