package com.pelneFen.shopgkd.faceview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /**
     * The square around a face: face = {centre x, centre y, face size} as SsDuckFaceRecognition.faceRect gives it,
     * side = size x scale, kept inside the bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float[] face, float scale) {
        int side = Math.max(1, Math.min(Math.round(face[2] * scale), Math.min(bitmap.getWidth(), bitmap.getHeight())));
        int left = clamp(Math.round(face[0] - side / 2f), bitmap.getWidth() - side);
        int top = clamp(Math.round(face[1] - side / 2f), bitmap.getHeight() - side);
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    /** Left-right mirror image (what the front camera's preview shows). */
    public static Bitmap mirrorPic(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
