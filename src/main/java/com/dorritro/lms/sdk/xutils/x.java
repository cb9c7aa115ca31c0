/*
 * Holds the one Application for the HTTP layer in a static field; init sets it once, and app
 * returns it, or null before init.
 */
package com.dorritro.lms.sdk.xutils;

import android.app.Application;

/**
 * Holder of the Application the SDK's HTTP layer runs in.
 */
public final class x {

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application app) {
            // Later init calls are ignored, so the first Application stays.
            if (Ext.app == null) {
                Ext.app = app;
            }
        }
    }
}
