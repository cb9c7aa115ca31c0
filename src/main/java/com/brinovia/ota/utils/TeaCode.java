/*
 * Native methods that parse an upgrade file's header and decrypt the whole file.
 */
package com.brinovia.ota.utils;

import com.brinovia.ota.bean.DfuFileInfo;

public class TeaCode {
    static {
        System.loadLibrary("ota");
    }
    public native DfuFileInfo  getDfuFileInformation(byte[] dfuFile);
    public  native byte[] brinovia_decryption(byte[] cypher);

}
