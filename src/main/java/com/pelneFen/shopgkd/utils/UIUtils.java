package com.pelneFen.shopgkd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from any thread, without a Context at hand: they go through the running application. */
public class UIUtils {

    /** The running application. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public static void showToast(String msg) {
        showToast(msg, 2);
    }

    /** seconds: how long the text stays; 3 and more give a long toast. */
    public static void showToast(final String msg, final int seconds) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
