/*
 * Stores download flags, downloaded sums and version strings in the private "so_config"
 * SharedPreferences file through one shared instance. Writes use apply, so reads through this
 * instance see them at once while the disk write finishes in the background. Getters turn missing
 * entries into 0, the caller's default, or an empty string.
 */
package com.dorritro.topkey.modules.keymatch.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存配置信息表
 */
public class SP {

    private static final String FILE_NAME = "so_config";

    private static SP instance;

    private SharedPreferences sharedPreferences;

    private static final String ROOT_RES_VESION = "ROOT_RES_VESION";//记录根目录文件版本
    private static final String MODELS_VESION = "MODELS_VESION";

    private SP(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * The first Context passed creates the instance; later calls reuse it and ignore their
     * argument.
     */
    public static SP get(Context context) {
        if (instance == null) {
            instance = new SP(context);
        }
        return instance;
    }

    public void setFileIdDownloadSum(String fildId, long fildIdSum) {
        // The key is the id plus "_sum", which keeps the sum apart from the boolean flag stored
        // under the plain id.
        sharedPreferences.edit().putLong(fildId + "_sum", fildIdSum).apply();
    }

    public long getFileIdDownloadSum(String fildId) {
        return sharedPreferences.getLong(fildId + "_sum", 0L);
    }

    public void setFileId(String fildId, boolean isDownload) {
        sharedPreferences.edit().putBoolean(fildId, isDownload).apply();
    }

    public boolean getFileId(String fildId, boolean isDownload) {
        return sharedPreferences.getBoolean(fildId, isDownload);
    }


    public void setRootResVesion(String vesion) {
        sharedPreferences.edit().putString(ROOT_RES_VESION, String.valueOf(vesion)).apply();
    }

    public String getRootResVesion() {
        String res = sharedPreferences.getString(ROOT_RES_VESION, null);
        return res == null ? "" : res;
    }


    public void setVersionNum(String file, String vesion) {
        // The key is the file name plus "_"; a file with no stored version reads as "".
        sharedPreferences.edit().putString(file + "_", vesion).apply();
    }

    public String getVersionNum(String file) {
        String res = sharedPreferences.getString(file + "_", null);
        return res == null ? "" : res;
    }


}
