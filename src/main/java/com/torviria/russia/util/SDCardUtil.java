package com.torviria.russia.util;

import android.os.Environment;

public class SDCardUtil {
    /** Root of the external storage, without a trailing "/". Needs no Context. */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
