/*
 * Draws a line chart of one or two series of numeric strings over a six-line grid, with a gradient
 * fill under each line, and shows a crosshair and a rounded info box while the user drags across
 * the plot. setData stores the series, the count of x positions, the titles and a label, then
 * triggers a redraw. onDraw works out the spacing and a shared rounded-up maximum, draws the
 * labels and grid, and calls drawLine1 and drawLine2, which record each point's x against its
 * value in map2 and map4. onTouchEvent places the crosshair and box and snaps the touch to the
 * nearest x in xTitleFloat, which onDraw must have filled first; the next onDraw reads the title
 * and values stored under that x.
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
import java.util.Map;

public class CombineChartLine4 extends View {



    /*轴特性*/
    /**
     * 坐标轴画笔
     */
    private Paint axisLinePaint, dataPaint, textPaint3, textPaint4, textPaint5,linePaint,linePaint2,xyLinePaint,jxPaint;
    private Context context;
    private float width;
    private float height;
    /**
     * xSpace separates the num title positions and xLineSpace separates the data points, so titles
     * and points share x values only when num equals the first series' length.
     */
    private float xSpace,xLineSpace;
    private float ySpace;
    /**
     * X position of the y-axis labels; they are drawn centered, so this sits inside paddingLeft.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(),20);
    private float paddingTop = ScreenUtils.dp2px(getContext(),15);
    private float paddingBottom = ScreenUtils.dp2px(getContext(),15);
    private float paddingLeft = ScreenUtils.dp2px(getContext(),40);
    private float paddingRight = ScreenUtils.dp2px(getContext(),20);
    private float beginX = ScreenUtils.dp2px(getContext(),0);
    /**
     * Count of grid lines and y labels; onDraw divides the plot height by a literal 6 and draws
     * rows 0 to 5, which lines up with this value only while it stays 6.
     */
    private int yNum = 6;
    /**
     * Screen x of each title position, rebuilt on every onDraw and scanned by findNearestPoint.
     */
    private Float[] xTitleFloat;

    private String[] xTitleString;
    private String[] lineData1;
    private String[] lineData2;

    /**
     * Stays -1 until setData runs, and onDraw draws nothing while it is negative.
     */
    private int num = -1;
    private String disc;
    private boolean touch = false;
    private int lineMaxNum,lineMaxNum1,lineMaxNum2;
    /**
     * nearX is the snapped title x used as the lookup key for the info box.
     */
    private float linePointHeight,linePointHeight2,nearX;
    public float lineX = 0,lineY = 0;//线条x坐标和y坐标
    private float currentHeight;//当前线条高度

    /**
     * Info box geometry: jx40 is the gap between the touch point and the box, jx270 its far
     * horizontal edge and jx180 its far vertical edge, each measured from the touch point.
     */
    private RectF jxRectF = new RectF();
    private float jx270 = ScreenUtils.dp2px(getContext(),130);
    private float jx40 = ScreenUtils.dp2px(getContext(),20);
    private float jx180 = ScreenUtils.dp2px(getContext(),65);
    private float round5 = ScreenUtils.dp2px(getContext(),5);
    /*矩形文本坐标*/
    private float textX,textY;

    /*map时间取index*/
    private Map<Float,Integer> map1 = new HashMap<>();
    /**
     * Value of the first series keyed by the drawn x as a float, so a lookup only succeeds when
     * nearX equals a stored key exactly.
     */
    private Map<Float,Float> map2 = new HashMap<>();
    /**
     * Same as map2 for the second series.
     */
    private Map<Float,Float> map4 = new HashMap<>();
    /**
     * Title keyed by the string form of its x, the same string onDraw builds from nearX when
     * showing the time.
     */
    private Map<String,String> map3 = new HashMap<>();

    NumberFormat numberFormat;

    /**
     * Chains to the two-argument constructor, so init has already run before context is stored.
     */
    public CombineChartLine4(Context context){
        this(context,null);
        this.context = context;
    }


    public CombineChartLine4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartLine4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);


    }

    /**
     * lineData2 may be null for a single series; num sets how many title x positions are laid out
     * and must be 0 or more for anything to draw.
     */
    public void setData(int num,String[] lineData1,String[] lineData2,String[] xTitleString,String disc) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = xTitleString;
        this.disc = disc;
        invalidate();
    }

    /**
     * Only stores the titles; they appear at the next redraw, for example after setData.
     */
    public void setTitle(String[] xTitleString){
        this.xTitleString = xTitleString;
    }



    private void init(Context context, AttributeSet attrs) {
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);

            axisLinePaint.setColor(Color.parseColor("#999999"));

            linePaint.setColor(Color.parseColor("#4a98ff"));
            linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
            linePaint.setTextSize(ScreenUtils.dp2px(getContext(),9));
            linePaint.setTextAlign(Paint.Align.CENTER);

            linePaint2.setColor(Color.parseColor("#FF6A4C"));
            linePaint2.setStrokeWidth(ScreenUtils.dp2px(getContext(),1));
            linePaint2.setTextSize(ScreenUtils.dp2px(getContext(),9));
            linePaint2.setTextAlign(Paint.Align.CENTER);

            dataPaint.setColor(Color.parseColor("#4a98ff"));

            textPaint3.setColor(Color.parseColor("#4d4d4d"));
            textPaint3.setTextSize(ScreenUtils.dp2px(getContext(),9));

            textPaint4.setColor(Color.parseColor("#4d4d4d"));
            textPaint4.setTextSize(ScreenUtils.dp2px(getContext(),9));

            textPaint5.setColor(Color.WHITE);
            textPaint5.setTextSize(ScreenUtils.dp2px(getContext(),12));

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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied the first series, titles and a non-negative
        // count.
        if (lineData1 == null || xTitleString == null || num < 0) {
            return;
        }
        width = getWidth();
        // Adds 20dp to the view height, so the six grid rows are measured against a slightly
        // taller area than the view itself.
        height = getHeight()+ScreenUtils.dp2px(getContext(),20);
        if (num == 1) {
            xSpace = 0;
        } else {
            // Example: width 360 px with 40 px left and 20 px right padding and num 7 gives 300 /
            // 6 = 50 px between titles; num 1 puts every title at the left edge.
            xSpace = (width - paddingLeft - paddingRight-beginX*2) / (num - 1);
        }
        xLineSpace = (width - paddingLeft - paddingRight-beginX*2) / (lineData1.length - 1);
        // Divides the usable height into six rows, and the plot spans the top five, from
        // paddingTop to paddingTop + 5 * ySpace.
        ySpace = (height - paddingTop - paddingBottom) / 6;

        //文本描述的对齐方式设置。
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);
        // Both lines share one scale; a null second series yields 0 here, so the first series'
        // maximum is used.
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);
        if(lineMaxNum1>lineMaxNum2){
            lineMaxNum = lineMaxNum1;
        }else {
            lineMaxNum = lineMaxNum2;
        }
        /*Y轴数据*/
        for (int i = 0; i < yNum; i++
        ) {
            // Since lineMaxNum is always a multiple of 10, the integer step divides evenly: a
            // maximum of 50 gives labels 50, 40, 30, 20, 10, 0 from top to bottom.
            canvas.drawText(lineMaxNum / (yNum-1)  * (yNum-1-i) + "", paddingY, paddingTop +5+ i * ySpace, textPaint3);
        }
        /*画x轴*/
        for (int i=0;i<yNum;i++){
            canvas.drawLine(paddingLeft, paddingTop+i*ySpace, width-paddingRight, paddingTop+i*ySpace, axisLinePaint);
        }
        textPaint3.setTextAlign(Paint.Align.CENTER);
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only every fourth title is written, up to index 40, to keep labels from overlapping,
            // but every position is still recorded below for snapping.
            if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 28 || i == 32 || i == 36 || i == 40) {
                canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, paddingTop + 5 * ySpace + ScreenUtils.dp2px(getContext(),13), textPaint3);
            }
            xTitleFloat[i] = paddingLeft+ beginX + xSpace * i;
            // The string key lets the info box later look up the title by building the same string
            // from nearX.
            map3.put(""+(paddingLeft + beginX + xSpace * i),xTitleString[i]);

        }

        //画折线
        drawLine1(canvas);
        if (lineData2!=null){
            drawLine2(canvas);
        }

        if (lineData2!=null){
            // Makes the box taller so the third text row for the second series fits.
            jx180 = ScreenUtils.dp2px(getContext(),85);
        }

        /*矩形*/
        if (touch){
            // Vertical and horizontal crosshair lines through the raw touch point, not the snapped
            // one.
            canvas.drawLine(lineX,paddingTop,lineX,paddingTop+5*ySpace,xyLinePaint);
            canvas.drawLine(paddingLeft,lineY,width-paddingRight,lineY,xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF,round5,round5,jxPaint);
            // Text rows sit 15, 35 and 55 dp below the box's top-left corner.
            canvas.drawText("时间："+map3.get(""+nearX),textX+ScreenUtils.dp2px(getContext(),5),textY+ScreenUtils.dp2px(getContext(),15),textPaint5);

            float val2 = map2.get(nearX);

            canvas.drawText(disc+"："+(int)val2,textX+ScreenUtils.dp2px(getContext(),5),textY+ScreenUtils.dp2px(getContext(),35),textPaint5);

            if (lineData2!=null){
                canvas.drawText(disc+"："+ String.valueOf(map4.get(nearX)),textX+ScreenUtils.dp2px(getContext(),5),textY+ScreenUtils.dp2px(getContext(),55),textPaint5);
            }

        }

    }

    private void drawLine1(Canvas canvas){
        // Vertical gradient spanning the plot height, used to fill the area under the line.
        LinearGradient lg=new LinearGradient (paddingLeft,paddingTop,paddingLeft,5*ySpace+paddingTop,Color.parseColor("#800dcfff"),Color.parseColor("#804198ff"),Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path=new Path();
        linePointHeight = Float.parseFloat(lineData1[0]);
        float startX = paddingLeft+ beginX ;
        // Maps a value to screen y; example: maximum 50, value 20 and ySpace 40 give 5 * 40 * 30 /
        // 50 = 120, so the point is 120 px below paddingTop.
        float startY = paddingTop+5*ySpace*(lineMaxNum-linePointHeight)/lineMaxNum;

        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startX,startY,ScreenUtils.dp2px(getContext(),2),linePaint);
        // The first point is always marked and labelled; later points are labelled only at every
        // fourth index.
        canvas.drawText(""+(int)linePointHeight,startX,startY-ScreenUtils.dp2px(getContext(),5),linePaint);
        map2.put(startX,linePointHeight);
        // The fill path starts on the baseline, climbs to the first point, follows the line and
        // drops back to the baseline at the last point, closing the shaded area.
        path.moveTo(startX,paddingTop+5*ySpace);
        path.lineTo(startX,startY);

        // Index 0 was handled above, so the loop only adds segments for n greater than 0.
        for (int n = 0;n < lineData1.length;n++) {
            linePointHeight = Float.parseFloat(lineData1[n]);
            float nextX = paddingLeft+ beginX +xLineSpace*n;
            float nextY = paddingTop+5*ySpace*(lineMaxNum-linePointHeight)/lineMaxNum;
            if(n>0) {

                path.lineTo(nextX,nextY);

                canvas.drawLine(startX,startY,nextX,nextY,linePaint);

                startX = nextX;
                startY = nextY;

                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32 || n == 36 || n == 40) {
                    canvas.drawCircle(startX,startY,ScreenUtils.dp2px(getContext(),2),linePaint);
                    canvas.drawText(""+(int)linePointHeight,startX,startY-ScreenUtils.dp2px(getContext(),5),linePaint);
                }

                // Each point's x is recorded so the info box can show its value.
                map2.put(startX,linePointHeight);

            }
        }
        // Returns to the baseline under the last point so the filled shape has a flat bottom.
        path.lineTo(startX, paddingTop+5*ySpace);
        canvas.drawPath(path,paintjb);

    }

    private void drawLine2(Canvas canvas){
        LinearGradient lg=new LinearGradient (paddingLeft,paddingTop,paddingLeft,5*ySpace+paddingTop,Color.parseColor("#80ffa200"),Color.parseColor("#80ff6a4c"),Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path=new Path();
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        float startX = paddingLeft+beginX ;
        float startY = paddingTop+5*ySpace*(lineMaxNum-linePointHeight2)/lineMaxNum;

        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(startX,startY,ScreenUtils.dp2px(getContext(),2),linePaint2);
        // Labels here show the float value as is, while drawLine1 truncates its labels to int.
        canvas.drawText(""+linePointHeight2,startX,startY-ScreenUtils.dp2px(getContext(),5),linePaint2);
        map4.put(startX,linePointHeight2);
        path.moveTo(startX,paddingTop+5*ySpace);
        path.lineTo(startX,startY);

        for (int n = 0;n < lineData2.length;n++) {
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            float nextX = paddingLeft+ beginX +xLineSpace*n;
            float nextY = paddingTop+5*ySpace*(lineMaxNum-linePointHeight2)/lineMaxNum;
            if(n>0) {

                path.lineTo(nextX,nextY);

                canvas.drawLine(startX,startY,nextX,nextY,linePaint2);
                startX = nextX;
                startY = nextY;

                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32 || n == 36 || n == 40) {
                    canvas.drawCircle(startX,startY,ScreenUtils.dp2px(getContext(),2),linePaint2);
                    canvas.drawText(""+linePointHeight2,startX,startY-ScreenUtils.dp2px(getContext(),5),linePaint2);
                }
                map4.put(startX,linePointHeight2);
            }
        }
        path.lineTo(startX, paddingTop+5*ySpace);
        canvas.drawPath(path,paintjb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot rectangle are ignored, leaving the crosshair at its last
                // position.
                if(event.getX()<paddingLeft||event.getX()>width-paddingRight||event.getY()<paddingTop||event.getY()>paddingTop+5*ySpace){
                    break;
                }
                lineX = event.getX();
                lineY = event.getY();
                // The box goes on the side of the touch point away from the nearest edges; a touch
                // in the right half puts it to the left, and a touch in the lower half puts it
                // above.
                if (lineX>width/2){
                    if (lineY > height/2){
                        jxRectF.left = lineX-jx270;
                        jxRectF.right = lineX-jx40;
                        jxRectF.top = lineY-jx180;
                        jxRectF.bottom = lineY-jx40;
                        textX = lineX-jx270;
                        textY = lineY-jx180;
                    }else{
                        jxRectF.left = lineX-jx270;
                        jxRectF.right = lineX-jx40;
                        jxRectF.top = lineY+jx40;
                        jxRectF.bottom = lineY+jx180;
                        textX = lineX-jx270;
                        textY = lineY+jx40;
                    }
                }else {
                    if (lineY > height/2){
                        jxRectF.left = lineX+jx40;
                        jxRectF.right = lineX+jx270;
                        jxRectF.top = lineY-jx180;
                        jxRectF.bottom = lineY-jx40;
                        textX = lineX+jx40;
                        textY = lineY-jx180;
                    }else{
                        jxRectF.left = lineX+jx40;
                        jxRectF.right = lineX+jx270;
                        jxRectF.top = lineY+jx40;
                        jxRectF.bottom = lineY+jx180;
                        textX = lineX+jx40;
                        textY = lineY+jx40;
                    }
                }

                // Snaps to the closest title x so the box reports a recorded point rather than the
                // raw finger position.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                // Lifting the finger hides the crosshair and box.
                touch = false;
                invalidate();
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later move and up
        // events coming to this view.
        return true;
    }

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for detecting a horizontal drag.
                x1 = ev.getX();
                y1 = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                // Once the finger has moved more than 50 px horizontally from where it went down,
                // the parent is asked not to take over the gesture, so a scrolling container does
                // not steal the drag.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    // 水平滑动超过阈值时，阻止父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel the parent may intercept again and the overlay is hidden.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rounds the largest value up to the next multiple of 10; example: maximum 43.2 becomes ceil
     * 44, then counts up to 50; all zeros give 10, so later divisions by the maximum never divide
     * by zero; null gives 0.
     */
    private int getMaxNumFromArr(String[] arr) {
        if (arr == null) {
            return 0;
        }
        float temp = Float.valueOf(arr[0]);
        int reNum = 0;
        for (int i = 0; i < arr.length; i++) {
            if (Float.valueOf(arr[i]) > temp) {
                temp = Float.valueOf(arr[i]);
            }
        }

        reNum = (int) Math.ceil(temp);
        while (reNum % 10 != 0) {
            reNum++;
        }
        if (reNum == 0) {
            reNum = 10;
        }
        return reNum;
    }

    private float findNearestPoint(float currentX){
        // Starts above any possible screen distance so the first position always becomes the
        // current best.
        float param = 2.1474836E09F;
        float nearestX = 0;

        for(int i=0;i<xTitleFloat.length;i++){
            float x = xTitleFloat[i];
            float deltax = Math.abs(currentX - x);
            // Strict comparison keeps the earlier position when two are equally close.
            if(deltax<param){
                param = deltax;
                nearestX = x;
            }
        }
        return nearestX;
    }
}
