/*
 * Copies a data file from the app's queue folder into the save-data folder with a file-channel
 * transfer, and can unpack a saved zip from that folder into the data folder. moveFile resolves
 * both locations through FileConfig and hands them to the private channel copy. The unzip step
 * reads from the same save-data folder that moveFile writes to, so a file has to be copied there
 * before it can be unpacked. I/O errors are printed rather than thrown, so callers get no signal
 * that anything failed.
 */
package com.dorritro.topkey.utils;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件相关的工具类
 */
public class OBDFileUtils {
    /**
     * 使用文件通道的方式复制文件
     *
     * @param source 源文件
     * @param dest   复制到的新文件
     */
    private static void copyFileUsingFileChannels(File source, File dest) {
        // All four start as null so the finally block closes only what was actually opened when a
        // constructor throws part way through.
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            // FileOutputStream creates dest if it is absent or truncates it if it exists, before
            // any bytes are transferred.
            fileOutputStream = new FileOutputStream(dest);
            inputChannel = fileInputStream.getChannel();
            outputChannel = fileOutputStream.getChannel();
            // The transfer starts at position 0 and asks for the full source size, so the file is
            // copied without a user-space buffer.
            inputChannel.transferTo(0, inputChannel.size(),
                    outputChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void moveFile(Context context, String fileName) {
        String path = FileConfig.getParentFile(context) + "/queue";
        // For fileName "a.zip", <parent>/queue/a.zip is copied to <saveDataDir>/a.zip. The source
        // stays in place, and a missing source is skipped without any message.
        File sourceFile = new File(path, fileName);
        File targetFile=new File( FileConfig.getSaveDataDir(context),fileName);
        if (sourceFile.exists()){
            copyFileUsingFileChannels(sourceFile,targetFile);
        }
    }

    private void unzip(Context context,String fileName){
        File file = new File(FileConfig.getSaveDataDir(context),fileName);
        File dataDir= FileConfig.getDataDir(context);
        // The exists check after createOrExistsDir falls back to mkdirs, so nested missing parents
        // are created too.
        FileUtils.createOrExistsDir(dataDir);
        if (!dataDir.exists()){
            dataDir.mkdirs();
        }
        try {
            ZipUtils.unzipFile(file,dataDir);
        } catch (Exception e) {
            e.printStackTrace();
            // An unpack failure is reported to the user only through a short toast.
            ToastUtils.showShort("解包失败");
        }
    }
}
