/*
 * Builds the app's storage paths from the files dir of the given context, and hashes a file by
 * streaming it through MD5. The paths are only built here, never created, so callers must make the
 * folders before writing into them.
 */
package com.dorritro.topkey.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the app keeps its files (all under the app's files dir), and the MD5 of a file.
 */
public class FileConfig {

    public static String getParentFile(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Where downloaded data packages are kept before they are unpacked.
     */
    public static File getSaveDataDir(Context context) {
        return new File(getParentFile(context), "savedata");
    }

    /**
     * Where the data packages are unpacked.
     */
    public static File getDataDir(Context context) {
        return new File(getParentFile(context), "data");
    }

    /**
     * The MD5 of the file as 16 upper-case hex bytes separated by spaces ("0A 1B ..."), or "" when
     * the file cannot be read.
     */
    public static String MD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // The file is hashed in 8192-byte chunks, so large packages are never loaded into
            // memory whole.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // A space goes before every byte except the first, which gives 47 characters for
                // the 16 bytes.
                if (hex.length() > 0) {
                    hex.append(' ');
                }
                // The mask gives a value from 0 to 255, so each byte prints as exactly two digits;
                // -1 prints as FF.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing or unreadable file yields an empty string instead of an exception, so
            // callers must treat "" as no hash.
            return "";
        }
    }
}
