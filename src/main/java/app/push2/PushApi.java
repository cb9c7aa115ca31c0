/*
 * Static facade in which nearly every method calls PushCore.dispatch with an integer action code
 * and a module tag ("JPUSH", "JCore" or one supplied by the caller). Query methods check the
 * returned Object with instanceof and fall back to false, "", 0, 0L or null when the type does not
 * match. The three scheduling methods use their own action when PushVersion.coreVersion is at
 * least 238, and otherwise go through execute with a tag from the caller. The class holds no state
 * of its own.
 */
package app.push2;

import core.PushCore;
import version.PushVersion;
import android.content.Context;
import android.os.Bundle;

import tracking.EventTracker;
import org.json.JSONObject;

public class PushApi {

    /**
     * A null or non-Boolean result gives false, so this Boolean return is never null.
     */
    public static Boolean isAvailable(Context context) {
        Object result = PushCore.dispatch(context, "JPUSH", 82, null, null);
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    /**
     * Action 11 puts the executor tag in the string slot and the task in the extra arguments; on
     * cores below 238, every scheduling method ends up here.
     */
    public static void execute(Context context, String executorTag, Runnable task) {
        PushCore.dispatch(context, "JPUSH", 11, executorTag, null, task);
    }

    /**
     * On cores below 238 the task reaches execute with the fixed tag "FUTURE".
     */
    public static void executeFuture(Context context, Runnable task) {
        executeOrFallback(context, "FUTURE", task);
    }

    /**
     * Example: coreVersion 238 sends action 76 and ignores futureTag, while coreVersion 237 calls
     * execute(context, futureTag, task), which sends action 11.
     */
    public static void executeOrFallback(Context context, String futureTag, Runnable task) {
        if (PushVersion.coreVersion >= 238) {
            PushCore.dispatch(context, "JPUSH", 76, null, null, task);
        } else {
            execute(context, futureTag, task);
        }
    }

    public static String queryString(Context context) {
        // Unlike queryName, no module tag is passed here, and "" is returned when the result is
        // not a String.
        Object result = PushCore.dispatch(context, null, 7, null, null);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static int queryInt() {
        // Both context and tag are null, so this needs no Context; any non-Integer result gives 0.
        Object result = PushCore.dispatch(null, null, 25, null, null);
        if (result instanceof Integer) {
            return (int) result;
        }
        return 0;
    }

    public static int getSdkVersion() {
        return PushVersion.sdkVersion;
    }

    public static String queryName(Context context) {
        Object result = PushCore.dispatch(context, "JPUSH", 4, null, null);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static long queryLong(Context context) {
        Object result = PushCore.dispatch(context, null, 20, null, null, new Object[]{null});
        // The instanceof check keeps a null result away from the unboxing cast, so null returns
        // 0L.
        if (result instanceof Long) {
            return (long) result;
        }
        return 0L;
    }

    public static void runDelayed(Context context, String delayedTag, Runnable runnable) {
        // Same version gate as executeOrFallback, but with action 75 on newer cores.
        if (PushVersion.coreVersion >= 238) {
            PushCore.dispatch(context, "JPUSH", 75, null, null, runnable);
        } else {
            execute(context, delayedTag, runnable);
        }
    }

    public static void runScheduled(Context context, String scheduledTag, Runnable runnable) {
        // Same version gate, using action 77 on newer cores.
        if (PushVersion.coreVersion >= 238) {
            PushCore.dispatch(context, "JPUSH", 77, null, null, runnable);
        } else {
            execute(context, scheduledTag, runnable);
        }
    }

    public static void reportCoreEvent(Context context, String coreTag, int eventCode, int arg1, int arg2) {
        // This is the only call that targets the "JCore" module and uses dispatchWithOption with
        // the flag set to true; the tag, event code and both ints go in as extra arguments.
        PushCore.dispatchWithOption(context, "JCore", 72, true, null, null, coreTag, eventCode, arg1, arg2);
    }

    public static void reportEvent(Context context, String tag, String eventName, Bundle bundle) {
        // The dispatch with action 3 runs first, so EventTracker records eventName only if that
        // call returns without throwing.
        PushCore.dispatch(context, tag, 3, eventName, bundle);
        EventTracker.getInstance().track(context, eventName);
    }

    public static void notifyObject(Context context, String tag, Object object) {
        PushCore.dispatch(context, "JPUSH", 56, tag, null, object);
    }

    public static void sendMessage(Context context, String tag, int cmd, int version, long transactionId, byte[] body) {
        sendCommand(context, tag, cmd, version, transactionId, 0, body, false);
    }

    public static void sendMessageWithTimeout(Context context, String tag, int cmd, int version, long transactionId, long timeout, byte[] body) {
        sendCommand(context, tag, cmd, version, transactionId, timeout, body, true);
    }

    // Action 17 sends with a timeout, 16 without.
    private static void sendCommand(Context context, String mode, int cmd, int version, long transactionId, long timeout, byte[] body, boolean withTimeout) {
        // The fields go under the keys cmd, ver, rid, timeout and body; without a timeout, the
        // timeout key still gets written and holds 0.
        Bundle data = new Bundle();
        data.putInt("cmd", cmd);
        data.putInt("ver", version);
        data.putLong("rid", transactionId);
        data.putLong("timeout", timeout);
        data.putByteArray("body", body);
        PushCore.dispatch(context, mode, withTimeout ? 17 : 16, null, data);
    }

    public static JSONObject requestJson(Context context, JSONObject request, String channel) {
        // The request and the channel go together in one Object array, with "" in the string slot;
        // callers must handle a null return when no JSONObject comes back.
        Object result = PushCore.dispatch(context, "JPUSH", 26, "", null,
                new Object[]{request, channel});
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        return null;
    }

    public static void initService(Context context) {
        // The only extra argument is the int 3.
        PushCore.dispatch(context, "JPUSH", 29, null, null, 3);
    }
}
