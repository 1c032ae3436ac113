/*
 * Keeps at most one progress dialog in a static field. Showing dismisses any earlier dialog first,
 * setProgress updates the current one, and cancel dismisses it and forgets it.
 */
package com.pelneFen.shopgkd.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A horizontal 0-100 progress dialog, e.g. for the update download. */
public class HProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        // Dismisses a dialog still open from an earlier call before replacing it.
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void setProgress(int progress) {
        // The call is ignored before any show and after cancel().
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
