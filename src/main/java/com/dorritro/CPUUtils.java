/*
 * Picks a native ABI name for the device from a list of candidates: the primary ABI is tried
 * first, then each supported ABI in the device's order of preference, and armeabi-v7a is returned
 * when nothing matches.
 */
package com.dorritro;

import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class CPUUtils {
    private static final String TAG = "CPUUtils";
    public static final String CPU_ARMEABI         = "armeabi";
    public static final String CPU_ARMEABI_V7A     = "armeabi-v7a";
    public static final String CPU_ARMEABI_64      = "arm64-v8a";
    public static final String CPU_X86             = "x86";
    public static final String CPU_X86_64          = "x86_64";
    public static final String CPU_MIPS            = "mips";
    public static final String CPU_MIPS_64         = "mips64";

    public static String getCpuABI(List<String> abiList) {

        String cpuAbi = Build.CPU_ABI;
        String abi = CPU_ARMEABI_V7A;
        if (!TextUtils.isEmpty(cpuAbi)) {
            cpuAbi = cpuAbi.toLowerCase();
            // Device ABI strings are lowercased before the case-sensitive contains check, so
            // abiList entries match only when they are lowercase; with abiList {"x86",
            // "arm64-v8a"} and a primary ABI of arm64-v8a, that name is returned at once.
            if(abiList.contains(cpuAbi)){
                return cpuAbi;
            }
        }
		String[] cpuAbiArr = Build.SUPPORTED_ABIS;
        if (cpuAbiArr != null) {
            for (int i = 0; i < cpuAbiArr.length; i++) {

                String supportAbi = cpuAbiArr[i];
                if(supportAbi==null){
					continue;
				}
                supportAbi = supportAbi.toLowerCase();
                if(abiList.contains(supportAbi)){
                    return supportAbi;
                }
            }
        }

        return abi;
    }
}
