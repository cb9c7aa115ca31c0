/*
 * Holds header values returned by TeaCode's native parsing of an upgrade file.
 */
package com.brinovia.ota.bean;

import androidx.annotation.Keep;

@Keep
public class DfuFileInfo {
    public int type_model;
    public int bootloader;
    public int versionStart;
    public int version_soft_end;

}
