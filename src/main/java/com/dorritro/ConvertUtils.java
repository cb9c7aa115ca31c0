/*
 * Both methods are stateless; the lookup table maps each 4-bit half of a byte to its digit.
 */
package com.dorritro;

/**
 * Hex conversions for the VCI frames: bytes to an upper-case hex string, and a hex string to an int.
 */
public class ConvertUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The 0x0F mask removes the sign extension of negative bytes, so (byte) 0xFF gives
            // "FF" rather than a negative index.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static int hexString2Int(String hexString) {
        // Throws NumberFormatException for text that is not hex or is above 7FFFFFFF.
        return Integer.parseInt(hexString, 16);
    }
}
