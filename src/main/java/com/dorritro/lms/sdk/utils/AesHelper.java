/*
 * Turns a password into Base64 text with one AES cipher configuration, and keeps no state beyond
 * the two constant byte arrays. encryptPass is the only entry point. Every failure path returns
 * "", so callers never see an exception.
 */
package com.dorritro.lms.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password before it is sent: AES/CBC/PKCS5Padding with a fixed key and IV, Base64.
 * The same password always gives the same text, so the server can compare it as it is.
 */
public class AesHelper {

    /**
     * Sixteen ASCII characters give 16 bytes in UTF-8, which SecretKeySpec with "AES" takes as a
     * 128-bit key.
     */
    private static final byte[] KEY = "lms-sdk-pass-key".getBytes(StandardCharsets.UTF_8);
    /**
     * CBC needs an IV exactly one block long, and this string also gives 16 bytes.
     */
    private static final byte[] IV = "lms-sdk-pass-iv0".getBytes(StandardCharsets.UTF_8);

    /**
     * @return the encrypted password; "" for null or "" or when encryption fails.
     */
    public static String encryptPass(String password) {
        if (password == null || password.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            TLog.e("AesHelper", "encryptPass: " + e.getMessage());
            return "";
        }
    }
}
