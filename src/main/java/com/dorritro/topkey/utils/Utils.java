/*
 * Copies files out of the APK assets into app storage. copy, closeQuietly and copyAndClose form a
 * 1 KB stream-copy chain that doCopy uses. copyAssetsFile2Phone copies one asset into the internal
 * files directory with its own loop. Errors are printed, except that doCopy lets an IOException
 * from listing the assets reach its caller.
 */
package com.dorritro.topkey.utils;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while (-1 != (length = input.read(buffer))) {
            output.write(buffer, 0, length);
        }
    }

    private static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both streams are closed only after copy returns. An exception thrown inside copy skips both
     * closes here.
     */
    private static void copyAndClose(InputStream input, OutputStream output) throws IOException {
        copy(input, output);
        closeQuietly(input);
        closeQuietly(output);
    }

    public static void  copyAssetsFile2Phone(Activity context, String fileName){
        try {
            InputStream is = context.getAssets().open(fileName);
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator+fileName);
            // An existing non-empty file is kept, so the asset is copied only when the file is
            // missing or was left empty.
            if (!file.exists()||file.length()==0){
                FileOutputStream fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
            }
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void doCopy(Context context, String fileName, String dirFilePath) throws IOException {
        String path = dirFilePath + "/BT";
        FileUtils.createOrExistsFile(path);
        // Lists only the root level of the assets.
        String[] assetsList = context.getAssets().list("");
        for (String assets : assetsList) {

            String realFileName;
            if (fileName.equals("")) {
                realFileName = assets;
            } else {
                realFileName = fileName;
            }
            try {
                // Only an asset whose name equals fileName is copied, and it is written to the
                // file at dirFilePath/BT.
                if (assets.equals(fileName)) {
                    copyAndClose(context.getAssets().open(realFileName), new FileOutputStream(path));
                }
            } catch (IOException e) {

                e.printStackTrace();
                // When a copy fails, the target path is made into a directory and the method calls
                // itself with that directory. The next attempt then writes to dirFilePath/BT/BT.
                File file = new File(path);
                file.mkdir();
                doCopy(context, realFileName, path);
            }
        }
    }
}
