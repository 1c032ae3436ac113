/*
 * Shows a toast when no network is available, and holds one progress dialog per instance, reached
 * through the shared INSTANCE. LodingDialog dismisses any earlier dialog before showing a new one.
 * dismissLoading closes it and drops the reference.
 */
package com.pelneFen.shopgkd.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/** The one loading dialog shown while a request runs, and the "no network" toast. */
public class PromptManager {
    private static final PromptManager INSTANCE = new PromptManager();
    private ProgressDialog loading;

    public static PromptManager getInstance() {
        return INSTANCE;
    }

    public static void showToastNoNetWork(Context context) {
        Toast.makeText(context, "当前无可用网络，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    public void LodingDialog(Context context, String msg) {
        // Dismissing first keeps an older dialog from staying on screen with no reference left to
        // close it.
        dismissLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
    }

    public void dismissLoading() {
        if (loading == null) {
            return;
        }
        try {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its activity's window is already gone
        }
        loading = null;
    }
}
