/*
 * Paints the whole view white except for a circular hole, giving a round see-through window over
 * whatever lies behind it. The geometry is recomputed from the current size on every draw: the
 * circle is centred horizontally, and its radius is half the height minus the padding. A clip that
 * keeps only the area outside that circle makes the full-size white rectangle fill just the
 * surround.
 */
package com.pelneFen.shopgkd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

public class CercleView extends View {
    private Paint linePaint;
    private float size;
    private float size2;
    private RectF rectf;
    private RectF viewDrawingRect;
    private Context context;
    private float width;
    private int num = 2000;
    private int bl = 0;
    //间距
    private float padding = ScreenUtils.dp2px(getContext(), 15);
    private float lineHeight = ScreenUtils.dp2px(getContext(), 80);
    private float line1 = ScreenUtils.dp2px(getContext(), 6);
    private float line2 = ScreenUtils.dp2px(getContext(), 4);

    public void setData(int num) {
        this.num = num;
        invalidate();
    }

    /**
     * Every other constructor delegates here, so init runs for each way the view is created; the
     * dp-based fields are initialised after super returns, so getContext is already usable there.
     */
    public CercleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CercleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CercleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white paint is rebuilt on each draw rather than reused.
        init();
        // getHeight() / 2 is integer division; with a height of 400 px and padding of 45 px the
        // radius is 155 px, so the circle's centre lands at 45 + 155 = 200, the vertical middle.
        size = getHeight() / 2 - padding;
        size2 = getWidth() / 2;
        rectf = new RectF(size2 - size, padding, size2 + size, size);
        viewDrawingRect = new RectF(0, 0, getWidth(), getHeight());
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas, which
        // smooths the clipped circle's edge.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        //用Region.Op.DIFFERENCE这种模式切割画布，得到圆以外的区域
        Path path = new Path();
        // Only left and top of rectf are used here, so the centre is (width / 2, padding +
        // radius).
        path.addCircle(rectf.left + size, rectf.top + size, size, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        //在当前剪切区域中绘制出白色方形
        canvas.drawRect(viewDrawingRect, linePaint);
    }
}
