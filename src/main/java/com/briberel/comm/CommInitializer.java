/*
 * Sets up the utilcode Utils holder and the Logger for an application, where the debug flag alone
 * decides whether log lines print.
 */
package com.briberel.comm;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class CommInitializer {

    public static void init(Application context, boolean debug) {
        //utilcode init
        Utils.init(context);
        initLogger("Comm", debug);
    }

    private static void initLogger(final String tag, final boolean isDebug) {
        // Each line shows thread info and two call-stack frames, after skipping seven frames,
        // under the given tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(tag)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Priority and tag are ignored: debug prints everything, otherwise nothing.
                return isDebug;
            }
        });
    }
}
