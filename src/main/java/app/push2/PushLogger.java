/*
 * Sends log lines to PushCore action 18 under the "JPush" tag, which is spelled differently from
 * PushApi's "JPUSH". Each public method fixes a numeric level and a showTag flag and delegates to
 * one private helper, so the methods differ only in those two values and in whether they pass a
 * throwable.
 */
package app.push2;

import core.PushCore;

public class PushLogger {

    private static void log(int level, boolean showTag, String tag, String msg, Throwable t) {
        // No Context is passed; the tag goes in the string slot, and the level, showTag, message
        // and throwable (null if absent) go in as extra arguments.
        PushCore.dispatch(null, "JPush", 18, tag, null, level, showTag, msg, t);
    }

    public static void logInfo(String tag, String msg) {
        // In this class, info uses level 3, debug 4, verbose 2, warn 5 and error 6.
        log(3, true, tag, msg, null);
    }

    public static void logInfoNoTag(String tag, String msg) {
        // NoTag variants pass false for showTag but still send the tag itself.
        log(3, false, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        log(6, true, tag, msg, null);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        log(6, true, tag, msg, t);
    }

    public static void logErrorNoTag(String tag, String msg) {
        log(6, false, tag, msg, null);
    }

    public static void logErrorNoTagWithThrowable(String tag, String msg, Throwable t) {
        log(6, false, tag, msg, t);
    }

    public static void logDebug(String tag, String msg) {
        log(4, true, tag, msg, null);
    }

    public static void logDebugNoTag(String tag, String msg) {
        log(4, false, tag, msg, null);
    }

    public static void logVerbose(String tag, String msg) {
        log(2, true, tag, msg, null);
    }

    public static void logVerboseNoTag(String tag, String msg) {
        log(2, false, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        log(5, true, tag, msg, null);
    }

    public static void logWarnNoTag(String tag, String msg) {
        log(5, false, tag, msg, null);
    }

    public static void logWarnNoTagWithThrowable(String tag, String msg, Throwable t) {
        log(5, false, tag, msg, t);
    }
}
