package com.pelneFen.shopgkd.utils;

import android.os.Environment;

public class BitmapUtils {

    /** Root of the external storage, or the app's files folder when none is mounted. */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return UIUtils.getContext().getFilesDir().getAbsolutePath();
    }
}
