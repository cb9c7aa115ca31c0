/*
 * Lists the running processes visible to this app and sends a kill signal to every process whose
 * name matches.
 */
package com.dorritro.topkey.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Ends one of the app's own processes, found by its process name. Nothing happens when it does not
 * run.
 */
public class KillProcess {

    public static void killProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The system can return null when nothing is listed, and then there is nothing to kill.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The name must match exactly; if several processes share it, each one is killed.
            if (info.processName.equals(processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
