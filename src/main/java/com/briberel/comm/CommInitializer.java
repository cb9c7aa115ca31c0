package com.briberel.comm;

import android.app.Application;

import com.blankj.utilcode.util.b0_2;

import va.f_2;
import va.h_2;

public class CommInitializer {

    /**
     * Takes the application; debug is the only switch for whether logger output is kept.
     */
    public static void init(Application context, boolean debug) {
        //utilcode init
        b0_2.b(context);
        initLogger("Comm", debug);
    }

    private static void initLogger(final String tag, final boolean isDebug) {
        h_2 formatStrategy = h_2.j()
                .d(true)
                .b(2)
                .c(7)
                .e(tag)
                .a();
        f_2.a(new va.a_2(formatStrategy) {
            @Override
            public boolean a(int priority, String tag) {
                return isDebug;
            }
        });
    }
}
