package com.torviria.russia.util;

/**
 * Settings for Applibrary: the app and image cache folders, and which exception logs to keep
 * (trash: uncaught ones that end the app; nothing logs normal, caught ones).
 */
public class ApplibraryConfig {
    final String appDir;
    final String imageCacheDir;
    final boolean recordNormalEx;
    final boolean recordTrashEx;

    public ApplibraryConfig(String appDir, String imageCacheDir, boolean recordNormalEx,
                            boolean recordTrashEx) {
        this.appDir = appDir;
        this.imageCacheDir = imageCacheDir;
        this.recordNormalEx = recordNormalEx;
        this.recordTrashEx = recordTrashEx;
    }
}
