package com.torviria.russia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and one progress dialog; call on the main thread.
 */
public class UIHelper {
    private static ProgressDialog dialog;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Context context, int resId) {
        dismiss();
        dialog = ProgressDialog.show(context, null, context.getString(resId));
    }

    /** Closes the dialog of showProgress, if any. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
