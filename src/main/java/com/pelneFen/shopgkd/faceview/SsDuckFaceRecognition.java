package com.pelneFen.shopgkd.faceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Finds the face in a camera preview frame (android.media.FaceDetector) and frames it over the preview. */
public class SsDuckFaceRecognition {
    /** The last face found, in the frame bitmap's pixels: {centre x, centre y, face size}. */
    public static float[] faceRect = new float[3];
    private static FrameView frame;

    /** Starts a new screen's detection: forgets the last face and the frame drawn over the last screen. */
    public static void init(Context context) {
        faceRect = new float[3];
        frame = null;
    }

    /**
     * Looks for a face in bitmap (the upright front-camera frame shown in preview, mirrored there) and draws its box
     * over the preview in parent. True when a face is found whose centre lies within radius px of the screen point
     * (centerX, centerY) (any position when radius <= 0); faceRect then holds it.
     */
    public static boolean drawFaceFrame(FrameLayout parent, SurfaceView preview, Bitmap bitmap, int centerX, int centerY, int radius) {
        int w = bitmap.getWidth() & ~1, h = bitmap.getHeight();
        Bitmap rgb = Bitmap.createBitmap(bitmap, 0, 0, w, h).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        boolean found = new FaceDetector(w, h, 1).findFaces(rgb, faces) > 0 && faces[0].confidence() >= FaceDetector.Face.CONFIDENCE_THRESHOLD;
        rgb.recycle();
        if (!found) {
            show(parent, null, 0);
            return false;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        float size = faces[0].eyesDistance() * 2.2f;
        float kx = preview.getWidth() / (float) w, ky = preview.getHeight() / (float) h;
        int[] pv = new int[2], pa = new int[2];
        preview.getLocationOnScreen(pv);
        parent.getLocationOnScreen(pa);
        float x = pv[0] + (w - mid.x) * kx, y = pv[1] + mid.y * ky;
        boolean inCircle = radius <= 0 || Math.hypot(x - centerX, y - centerY) <= radius;
        x -= pa[0];
        y -= pa[1];
        show(parent, new RectF(x - size * kx / 2, y - size * ky / 2, x + size * kx / 2, y + size * ky / 2), inCircle ? Color.GREEN : Color.RED);
        if (inCircle) {
            faceRect = new float[]{mid.x, mid.y, size};
        }
        return inCircle;
    }

    private static void show(final FrameLayout parent, final RectF box, final int color) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (frame == null || frame.getParent() != parent) {
                    frame = new FrameView(parent.getContext());
                    parent.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                frame.box = box;
                frame.paint.setColor(color);
                frame.invalidate();
            }
        });
    }

    private static class FrameView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF box;

        FrameView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (box != null) {
                canvas.drawRect(box, paint);
            }
        }
    }
}
