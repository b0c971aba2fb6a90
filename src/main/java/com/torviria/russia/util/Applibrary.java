/*
 * Called at startup with an ApplibraryConfig, it creates both folders on every call and keeps the
 * latest config, but installs the crash handler only on the first call, and only if recordTrashEx
 * is set.
 */
package com.torviria.russia.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Startup setup: creates the app folders and, when asked, writes uncaught exceptions to
 * appDir/crash.log before the default handling.
 */
public class Applibrary {
    private static ApplibraryConfig config;

    public static void init(Context context, ApplibraryConfig ac) {
        new File(ac.appDir).mkdirs();
        new File(ac.imageCacheDir).mkdirs();
        boolean first = config == null;
        config = ac;
        // A later call never installs a second handler, even when the first call had recordTrashEx
        // false.
        if (!first || !ac.recordTrashEx) return;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try (PrintWriter w = new PrintWriter(new FileWriter(new File(config.appDir, "crash.log"), true))) {
                    e.printStackTrace(w);
                } catch (Exception ignored) {
                }
                // Chains to the previous handler so the usual crash handling still runs.
                if (next != null) next.uncaughtException(t, e);
            }
        });
    }
}
