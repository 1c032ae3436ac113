/*
 * Draws a chart of one or two percentage series over shared x titles, with each series' own y
 * scale labelled on the left and right edges. setData stores the arrays and invalidates. onDraw
 * then works out the scales, spacing and grid, draws both lines with gradient fills, and records
 * each point's x position against its value. Touch handling moves a crosshair, snaps it to the
 * nearest title position and places a tooltip box. That tooltip is drawn in the next onDraw from
 * the maps filled during drawing. dispatchTouchEvent stops a parent from taking over once the
 * finger has moved sideways.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartLineIncrease extends View {
    private Paint axisLinePaint; // 坐标轴
    private Paint linePaint;// 线点
    private Paint linePaint2;// 线点
    private Paint xyLinePaint;// 触摸十字线
    private Paint dataPaint;
    private Paint textPaint3;// 坐标轴文字
    private Paint textPaint4;
    private Paint textPaint5;// 弹出框文字
    private Paint jxPaint;
    private Paint cerclePaint;

    NumberFormat numberFormat;

    private Context context;
    /**
     * Six horizontal grid lines and six labels per axis give five equal intervals, which is why
     * the label and point math divides by yNum-1 or uses 5*ySpace.
     */
    private int yNum = 6;//y轴个数
    private String[] xTitleString;
    private Float[] xTitleFloat;
    /**
     * A value of -1 means no data yet, and onDraw returns early while num is negative. Otherwise
     * num sets how many title positions exist and the divisor for their spacing.
     */
    private int num = -1; // x轴刻度数量
    private String[] lineData1;
    private String[] lineData2;

    /**
     * Rewritten for each point as drawLine1 walks lineData1, so after drawing it holds only the
     * last value.
     */
    private float linePointHeight;/**线上的点高度比例*/
    private float linePointHeight2;/**线上的点高度比例*/
    private float height;
    private float width;
    private float currentHeight;
    private float xSpace; // 竖向刻度线（纵） 间距
    private float ySpace; // 横向刻度线（横） 间距
    private float xLineSpace;/**曲线横向间隔*/

    /**
     * Set in onDraw from the data and rounded outward to multiples of 10. When a series' range is
     * zero, its max is replaced by 100.
     */
    private  int lineMaxNum1; /**线的数据最大值*/
    private  int lineMinNum1; /**线的数据最小值*/
    private int lineMaxNum2; /**线的数据最大值*/
    private int lineMinNum2; /**线的数据最小值*/
    private boolean touch = false;
    private List<String> line;
    public float lineX=0;
    public float lineY=0;
    /**
     * Tooltip box, positioned by onTouchEvent and filled in onDraw while touch is true.
     */
    private RectF jxRectF=new RectF();
    /**
     * X of the title position nearest the last touch. It is the lookup key into map2, map3 and
     * map4.
     */
    private float nearX;
    private Map<Float,Integer> map1=new HashMap();
    /**
     * map2 and map4 map each drawn point's x to its value for series 1 and 2. map3 maps the string
     * form of each title x to its title.
     */
    private Map<Float,Float> map2=new HashMap();
    private Map<Float,Float> map4=new HashMap();
    private Map<String,String> map3=new HashMap();
    /**
     * Field initializers run after the View constructor returns, so getContext() already yields
     * the context here. paddingY is the x of the left labels, and width-paddingY is the x of the
     * right labels.
     */
    private float paddingY=ScreenUtils.dp2px(getContext(),20);
    private float paddingTop=ScreenUtils.dp2px(getContext(),15);
    private float paddingBottom=ScreenUtils.dp2px(getContext(),15);
    private float paddingLeft=ScreenUtils.dp2px(getContext(),40);
    private float paddingRight=ScreenUtils.dp2px(getContext(),40);
    private float beginX=ScreenUtils.dp2px(getContext(),0);
    private float textX;
    private float textY;
    /**
     * Tooltip geometry: jx270 is the far horizontal edge, jx40 the gap from the touch point, and
     * jx180 the far vertical edge. onDraw raises jx180 to 85dp when a second series needs an extra
     * text row.
     */
    private float jx270=ScreenUtils.dp2px(getContext(),140);
    private float jx40=ScreenUtils.dp2px(getContext(),20);
    private float jx180=ScreenUtils.dp2px(getContext(),65);
    private float round5=ScreenUtils.dp2px(getContext(),5);

    /**
     * Keeps references to the arrays and list as passed, then invalidates so onDraw rebuilds
     * scales and positions. line needs one name per shown series, because the tooltip reads
     * line.get(0) and, when data2 is set, line.get(1).
     */
    public  void setData(int n, String[] data1, String[] data2, String[] dat3, List<String>line){
        num=n;
        lineData1=data1;
        lineData2=data2;
        xTitleString=dat3;
        this.line=line;
        invalidate();
    }

    public ChartLineIncrease(Context context) {
        this(context, null);
        this.context = context;
    }

    public ChartLineIncrease(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only replaces the titles; nothing is invalidated, so the change shows at the next redraw.
     */
    public void setTitle(String[] s){
        xTitleString=s;
    }

    public ChartLineIncrease(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Creates and styles the shared paints once. The text alignment of textPaint3 to textPaint5 is
     * set again on every onDraw, and drawLine1 and drawLine2 build their gradient paints per call.
     */
    private void init(Context context, AttributeSet attrs) {
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        xyLinePaint = new Paint();
        jxPaint=new Paint();
        cerclePaint=new Paint();
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        // 轴线 画笔
        axisLinePaint.setColor(Color.parseColor("#999999"));
        // 线 画笔
        linePaint.setColor(Color.parseColor("#4a98ff"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(),9));
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint2.setColor(Color.parseColor("#FF6A4C"));
        linePaint2.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
        linePaint2.setTextSize(ScreenUtils.dp2px(getContext(),9));
        linePaint2.setTextAlign(Paint.Align.CENTER);
        dataPaint.setColor(Color.parseColor("#4a98ff"));
        // 坐标轴文字 画笔
        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(),9));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(),9));
        // 弹出框文字画笔
        textPaint5.setColor(Color.WHITE);
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(),12));
        // 触摸十字线画笔
        xyLinePaint.setColor(Color.BLACK);
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),0.5f));
        axisLinePaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
        textPaint4.setAntiAlias(true);
        xyLinePaint.setAntiAlias(true);
        jxPaint.setAntiAlias(true);
        textPaint5.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        linePaint2.setAntiAlias(true);
        cerclePaint.setAntiAlias(true);
        cerclePaint.setTextAlign(Paint.Align.CENTER);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineData1 == null || xTitleString == null || num <0) {
            return;
        }
        // Height is padded 20dp beyond the view, which stretches ySpace. For a 310px view at one
        // pixel per dp, height is 330 and ySpace is (330-15-15)/6 = 50. The grid then runs from 15
        // to 265, and the x labels sit at 278.
        width = getWidth();
        height = getHeight()+ScreenUtils.dp2px(getContext(),20);
        // A single title has no interval to divide, so xSpace is 0 and every title sits at the
        // left edge.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft-paddingRight - beginX*2) / (num - 1);
        }
        // Data points are spaced by their own count, not by num. With 11 points across 300px of
        // plot width, xLineSpace is 30.
        xLineSpace = (width - paddingLeft-paddingRight-beginX*2) / (lineData1.length - 1);
        ySpace = (height - paddingTop-paddingBottom) / 6;
        // 设置文字对齐方式
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);
        /**获取列表数组中的最大最小值数的数轴范围*/
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMinNum1 = getMimNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);
        lineMinNum2 = getMimNumFromArr(lineData2);
        // A flat series would make the y mapping divide by zero, so forcing the max to 100 keeps a
        // range. For example, all values 0 give min 0 and max 100. A null lineData2 yields 0 and 0
        // here, so it also gets max 100.
        if (lineMaxNum1-lineMinNum1==0){
            lineMaxNum1=100;
        }
        if (lineMaxNum2-lineMinNum2==0){
            lineMaxNum2=100;
        }
        // 画y轴文字
        for (int i = 0; i < yNum; i++) {
            if(lineMinNum1<0){
                canvas.drawText(lineMaxNum1-(lineMaxNum1-lineMinNum1)/(yNum-1)*i+ "%", paddingY, i * ySpace + paddingTop + 5, textPaint3);
            }else{
                canvas.drawText(lineMaxNum1/(yNum-1)*(yNum-1-i)+ "%", paddingY, i * ySpace + paddingTop + 5, textPaint3);
            }
            // The right-hand axis uses series 2's own scale and is drawn only when a second series
            // exists.
            if(lineData2!=null){
                if(lineMinNum2<0){
                    canvas.drawText(lineMaxNum2-(lineMaxNum2-lineMinNum2)/(yNum-1)*i+ "%", width-paddingY, i * ySpace + paddingTop + 5, textPaint3);
                }else{
                    canvas.drawText(lineMaxNum2/(yNum-1)*(yNum-1-i)+ "%", width-paddingY, i * ySpace + paddingTop + 5, textPaint3);
                }
            }
        }
        // 画 横线-----------------------
        for (int i = 0; i < yNum; i++) {
            canvas.drawLine(paddingLeft, i * ySpace + paddingTop, width-paddingRight, i * ySpace + paddingTop, axisLinePaint);
        }
        /**X轴刻度*/
        textPaint3.setTextAlign(Paint.Align.CENTER);
        // The array is sized by num but filled over xTitleString's length. Titles are therefore
        // expected to number exactly num, since findNearestPoint unboxes every element.
        xTitleFloat=new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only even-indexed titles get text, to thin out crowded labels. Every index is still
            // stored, so the crosshair can snap to any title.
            if (i % 2 == 0) {
                canvas.drawText(xTitleString[i], paddingLeft+beginX+xSpace*i, ySpace*5+paddingTop+ScreenUtils.dp2px(getContext(),13), textPaint3);
            }
            xTitleFloat[i]=paddingLeft+beginX+xSpace*i;
            // The key is the float turned into a string. onDraw looks up nearX+"", and nearX is
            // one of these same floats, so the strings match exactly.
            map3.put((paddingLeft+beginX+xSpace*i)+"",xTitleString[i]);
        }
        /** 画线条*/
        drawLine1(canvas);
        if(lineData2!=null){
            drawLine2(canvas);
        }
        /**点击后画点线*/
        if (lineData2!=null) {
            // This takes effect for box placement only at the next ACTION_MOVE, because
            // onTouchEvent reads jx180 when it sets jxRectF.
            jx180=ScreenUtils.dp2px(getContext(), 85);
        }
        if (touch){
            canvas.drawLine(lineX,paddingTop,lineX,paddingTop+ySpace*5,xyLinePaint);
            canvas.drawLine(paddingLeft,lineY,width-paddingRight,lineY,xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF,round5, round5,jxPaint);
            // Text rows are offset from the box's top-left corner (textX, textY) at 15, 35 and
            // 55dp. The colored dots sit at 31 and 51dp, beside the series rows.
            canvas.drawText("时间："+map3.get(nearX+""), textX+ScreenUtils.dp2px(getContext(),5), textY+ScreenUtils.dp2px(getContext(),15), textPaint5);
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX+ScreenUtils.dp2px(getContext(),7), textY+ScreenUtils.dp2px(getContext(),31),ScreenUtils.dp2px(getContext(),5), cerclePaint);
            // map2.get(nearX) finds a value only where a point's x equals that title x. That is
            // the case when lineData1 has num entries, since both positions are then built by the
            // same expression.
            canvas.drawText(line.get(0)+"："+String.valueOf(map2.get(nearX))+"%", textX+ScreenUtils.dp2px(getContext(),15), textY+ScreenUtils.dp2px(getContext(),35), textPaint5);
            if(lineData2!=null){
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX+ScreenUtils.dp2px(getContext(),7), textY+ScreenUtils.dp2px(getContext(),51),ScreenUtils.dp2px(getContext(),5), cerclePaint);
                canvas.drawText(line.get(1)+"："+String.valueOf(map4.get(nearX))+"%", textX+ScreenUtils.dp2px(getContext(),15), textY+ScreenUtils.dp2px(getContext(),55), textPaint5);
            }
        }

    }


    /**
     * Draws series 1 on the left scale, labels every even point, and fills the area under the
     * curve with a vertical gradient. It records each point in map2 for the tooltip.
     */
    private void drawLine1(Canvas canvas) {
        LinearGradient lg=new LinearGradient(paddingLeft, paddingTop, paddingLeft,5*ySpace+paddingTop,Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        float yPoint=0;
        linePointHeight=Float.parseFloat(lineData1[0]);
        float xPoint1=0;
        xPoint1=paddingLeft+beginX;

        // The value maps linearly into the five-interval grid. With min -20 and max 30, a value of
        // 5 gives (30-5)/50 = 0.5, which is halfway down. With min ≥ 0 the bottom is 0: with max
        // 40, a value of 10 sits 30/40 of the way down.
        if(lineMinNum1<0){
            yPoint=(5*ySpace)*(lineMaxNum1-linePointHeight)/(lineMaxNum1-lineMinNum1)+paddingTop;
        }else{
            yPoint=(5*ySpace)*(lineMaxNum1-linePointHeight)/lineMaxNum1+paddingTop;
        }
        float xPoint=xPoint1;
        float yPointLast=yPoint;
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(xPoint1,yPoint, ScreenUtils.dp2px(getContext(), 2),linePaint);
        canvas.drawText(linePointHeight + "%", xPoint1, yPoint-ScreenUtils.dp2px(getContext(),5), linePaint);
        map2.put(xPoint1,linePointHeight);
        // The fill path starts on the baseline under the first point and rises to it. Together
        // with the final drop at the end, this closes the shape under the curve.
        path.moveTo(xPoint1,5*ySpace+paddingTop);
        path.lineTo(xPoint,yPoint);
        // Index 0 is recomputed here but only used as the start. Segments, path points and map2
        // entries are added from n = 1, each joined to the previous point.
        for (int n = 0; n < lineData1.length; n++) {
            linePointHeight=Float.parseFloat(lineData1[n]);
            xPoint1=paddingLeft+beginX+xLineSpace*n;
            if(lineMinNum1<0){
                yPoint=(5*ySpace)*(lineMaxNum1-linePointHeight)/(lineMaxNum1-lineMinNum1)+paddingTop;
            }else{
                yPoint=(5*ySpace)*(lineMaxNum1-linePointHeight)/lineMaxNum1+paddingTop;
            }

            if (n > 0) {
                path.lineTo(xPoint1,yPoint);
                canvas.drawLine(xPoint, yPointLast, xPoint1, yPoint, linePaint);
                xPoint=xPoint1;
                yPointLast=yPoint;

                // Even indices get a dot and value label, matching the even-only x titles when
                // points and titles are equal in number.
                if(n%2==0){
                    canvas.drawCircle(xPoint,yPointLast, ScreenUtils.dp2px(getContext(), 2),linePaint);
                    canvas.drawText(linePointHeight + "%", xPoint, yPointLast-ScreenUtils.dp2px(getContext(),5), linePaint);
                }
                map2.put(xPoint1,linePointHeight);
            }
        }
        // Drops back to the baseline under the last point. Filling the path closes it back to the
        // start.
        path.lineTo(xPoint,5*ySpace+paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Mirrors drawLine1 for lineData2, using series 2's own scale (the right-hand labels), its own
     * colors, and map4.
     */
    private void drawLine2(Canvas canvas) {

        LinearGradient lg=new LinearGradient(paddingLeft, paddingTop, paddingLeft,5*ySpace+paddingTop,Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        float yPoint2=0;

        linePointHeight2=Float.parseFloat(lineData2[0]);

        float xPoint2=0;
        xPoint2=paddingLeft+beginX;
        if(lineMinNum2<0){
            yPoint2=(5*ySpace)*(lineMaxNum2-linePointHeight2)/(lineMaxNum2-lineMinNum2)+paddingTop;
        }else{
            yPoint2=(5*ySpace)*(lineMaxNum2-linePointHeight2)/lineMaxNum2+paddingTop;
        }
        float xPoint3=xPoint2;
        float yPoint3=yPoint2;
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(xPoint2,yPoint2, ScreenUtils.dp2px(getContext(), 2),linePaint2);
        canvas.drawText(linePointHeight2 + "%", xPoint2, yPoint2-ScreenUtils.dp2px(getContext(),5), linePaint2);
        map4.put(xPoint2,linePointHeight2);
        path.moveTo(xPoint2,5*ySpace+paddingTop);
        path.lineTo(xPoint3,yPoint2);
        for (int n = 0; n < lineData2.length; n++) {
            linePointHeight2=Float.parseFloat(lineData2[n]);
            xPoint2=paddingLeft+beginX+xLineSpace*n;
            if(lineMinNum2<0){
                yPoint2=(5*ySpace)*(lineMaxNum2-linePointHeight2)/(lineMaxNum2-lineMinNum2)+paddingTop;
            }else{
                yPoint2=(5*ySpace)*(lineMaxNum2-linePointHeight2)/lineMaxNum2+paddingTop;
            }
            if (n > 0) {
                path.lineTo(xPoint2,yPoint2);
                canvas.drawLine(xPoint3, yPoint3, xPoint2, yPoint2, linePaint2);
                xPoint3=xPoint2;
                yPoint3=yPoint2;
                if(n%2==0){
                    canvas.drawCircle(xPoint3,yPoint3, ScreenUtils.dp2px(getContext(), 2),linePaint2);
                    canvas.drawText(linePointHeight2 + "%", xPoint3, yPoint3-ScreenUtils.dp2px(getContext(),5), linePaint2);
                }
                map4.put(xPoint2,linePointHeight2);
            }
        }

        path.lineTo(xPoint3,5*ySpace+paddingTop);
        canvas.drawPath(path, paintjb);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on down makes the view receive the following move and up events.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                Log.e("touch","ACTION_UP");
                // Lifting the finger hides the crosshair and tooltip. Cancel is handled in
                // dispatchTouchEvent.
                touch = false;
                invalidate();// 重新绘制
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch","ACTION_MOVE");
                // Touches outside the grid area are consumed without updating, so the crosshair
                // stays where it was last drawn.
                if(event.getX()<paddingLeft||event.getX()>width-paddingRight||event.getY()<paddingTop||event.getY()>paddingTop+5*ySpace){
                    return true;
                }
                lineX=event.getX();
                lineY=event.getY();


                // The box goes to the side away from the touch so it stays on screen. For a touch
                // right of center and below the middle, the box spans lineX-140dp to lineX-20dp
                // horizontally and ends 20dp above the finger.
                if(lineX>width/2){
                    if(lineY>height/2){
                        jxRectF.left=lineX-jx270;
                        jxRectF.right=lineX-jx40;
                        jxRectF.top=lineY-jx180;
                        jxRectF.bottom=lineY-jx40;
                        textX=lineX-jx270;
                        textY=lineY-jx180;
                    }else{
                        jxRectF.left=lineX-jx270;
                        jxRectF.right=lineX-jx40;
                        jxRectF.top=lineY+jx40;
                        jxRectF.bottom=lineY+jx180;
                        textX=lineX-jx270;
                        textY=lineY+jx40;
                    }
                }else{
                    if(lineY>height/2){
                        jxRectF.left=lineX+jx40;
                        jxRectF.right=lineX+jx270;
                        jxRectF.top=lineY-jx180;
                        jxRectF.bottom=lineY-jx40;
                        textX=lineX+jx40;
                        textY=lineY-jx180;
                    }else{
                        jxRectF.left=lineX+jx40;
                        jxRectF.right=lineX+jx270;
                        jxRectF.top=lineY+jx40;
                        jxRectF.bottom=lineY+jx180;
                        textX=lineX+jx40;
                        textY=lineY+jx40;
                    }
                }

                // The crosshair itself follows the finger. Only the tooltip values snap to the
                // nearest title position.
                nearX=findNearestPoint(lineX);
                touch = true;
                invalidate();// 重新绘制
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Position where the current gesture went down (x1, y1) and its latest move position (x2, y2).
     */
    float x1 = 0;

    float x2 = 0;

    float y1 = 0;

    float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                x1 = ev.getX();

                y1 = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                x2 = ev.getX();

                y2 = ev.getY();

                if (x1 - x2 > 50) {

                    getParent().requestDisallowInterceptTouchEvent(true);

                } else if (x2 - x1 > 50) {

                    getParent().requestDisallowInterceptTouchEvent(true);

                }

                break;

            case MotionEvent.ACTION_UP:

                break;
            // On cancel, the parent may intercept again and the crosshair is hidden. No break is
            // needed because this is the last case.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false) ;
                touch = false;
                invalidate();
        }

        // Always forwards to the default dispatch, which delivers the event to onTouchEvent.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 取数组中的最大值，并向上取整到10的倍数
     */
    private int getMaxNumFromArr(String[] numArr) {
        int reNum;
        if (numArr == null) {
            reNum = 0;
        } else {
            // A null array returns 0. Otherwise the array must have at least one parseable entry.
            float maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum) {
                    maxNum = Float.valueOf(numArr[i]);
                }
            }
            // Takes the ceiling, then steps up to a multiple of 10: 23.5 becomes 24, then 30.
            // Because Java's % keeps the sign, -3.2 becomes -3 and then steps up to 0.
            int q = (int) Math.ceil(maxNum);
            while (true) {
                if (q % 10 != 0) {
                    q++;
                } else {
                    break;
                }
            }
            reNum = q;
        }
        return reNum;
    }

    /**
     * 取数组中的最小值，并向下取整到10的倍数
     */
    private int getMimNumFromArr(String[] numArr) {
        int reNum;
        if (numArr == null) {
            reNum = 0;
        } else {
            float minNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) < minNum) {
                    minNum = Float.valueOf(numArr[i]);
                }
            }
            // Takes the floor, then steps down to a multiple of 10: 7.8 becomes 7, then 0, and
            // -12.5 becomes -13, then -20.
            int q = (int) Math.floor(minNum);
            while (true) {
                if (q % 10 != 0) {
                    q--;
                } else {
                    break;
                }
            }
            reNum = q;
        }
        return reNum;
    }


    /**
     * Linear search over the title x positions that the last onDraw stored. It returns 0 if there
     * are none.
     */
    private float findNearestPoint(float dx) {
        float deltax = Integer.MAX_VALUE;
        float nearest = 0;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float distance = Math.abs(dx - xTitleFloat[i]);
            // The strict comparison means a touch exactly between two titles snaps to the left
            // one.
            if (distance < deltax) {
                deltax = distance;
                nearest = xTitleFloat[i];
            }
        }
        return nearest;
    }


}
