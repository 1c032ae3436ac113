// Stand-in for glide-transformations 2.x (jp.wasabeef), not served by any registry: a Glide 3 bitmap
// transformation that rounds the named corners with the given radius, inset by margin.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /** Which corners are rounded: top-left, top-right, bottom-right, bottom-left. */
    public enum CornerType {
        /**
         * Only TOP is defined here, unlike the library's CornerType, which also has ALL, each
         * single corner, each side and further combinations.
         */
        TOP(true, true, false, false);

        final boolean[] rounded;

        CornerType(boolean... rounded) {
            this.rounded = rounded;
        }
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (out == null) out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        float l = margin, t = margin, r = w - margin, b = h - margin;
        canvas.drawRoundRect(new RectF(l, t, r, b), radius, radius, paint);
        // square off the corners that stay sharp
        float[][] corners = {{l, t}, {r - radius, t}, {r - radius, b - radius}, {l, b - radius}};
        for (int i = 0; i < 4; i++) {
            if (!cornerType.rounded[i]) {
                canvas.drawRect(corners[i][0], corners[i][1], corners[i][0] + radius, corners[i][1] + radius, paint);
            }
        }
        return out;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
