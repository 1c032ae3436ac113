/*
 * Holds one ACache for the given context's cache folder. It recreates the instance when the folder
 * differs and creates the folder on each get() where it is missing.
 */
package com.pelneFen.shopgkd.utils;

import android.content.Context;

import java.io.File;

/** The app's disk cache folder (cache/ACache), one instance per folder. */
public class ACache {
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The instance is replaced when a context with another cache path is passed.
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new ACache(dir);
        }
        // Folder creation is tried again on each call; a failure is only logged and the instance
        // is still returned.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("ACache", "can't make " + dir);
        }
        return instance;
    }
}
