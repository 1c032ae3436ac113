/*
 * Draws a line chart with one or two series, each with a gradient-filled area, plus horizontal
 * gridlines, a left Y scale (and a right one for series two) and X labels, and shows a crosshair
 * with a tooltip while the user drags. setData stores the arrays and asks for a redraw. onDraw
 * works out the spacings and scale maxima, draws the axes and labels, and then calls drawLine1 and
 * drawLine2, which record each point's value in maps keyed by its x pixel. onTouchEvent stores the
 * finger position, places the tooltip box and snaps to the nearest X label with findNearestPoint,
 * and the next onDraw reads the values from those maps. dispatchTouchEvent stops the parent from
 * taking over once a drag moves sideways.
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

public class ChartLine2 extends View {

    /**
     * Only the one-argument constructor assigns this; the other constructors leave it null.
     */
    private  Context context;//声明上下文
    private String[] lineData1;//声明折线一Y轴的数据的字符串数组
    private String[] lineData2;//声明折线二Y轴的数据的字符串数组
    private Float[] xTitleFloat;//声明X轴标题浮点型数组
    private String[] xTitleString;//声明X轴标题字符串数组
    NumberFormat numberFormat;//声明数值转换对象
    private float height;//声明控件高度
    private float width;//声明控件宽度
    private float currentHeight;//声明当前点数据
    private float linePointHeight;//折线一点的高度
    private float linePointHeight2;//折线二点的高度

    private Paint axisLinePaint;//声明X,Y轴画笔
    private Paint dataPaint;//声明数据点画笔
    private Paint textPaint3;//声明标题画笔
    private Paint textPaint4;//声明Y轴数值画笔
    private Paint textPaint5;//声明提示框中文字画笔
    private Paint linePaint;//声明折线一画笔
    private Paint linePaint2;//声明折线二画笔
    private Paint xyLinePaint;//声明X,Y轴网格线画笔
    private Paint jxPaint;//声明提示框画笔

    private int yNum = 6;//Y轴数值数量
    /**
     * Number of X positions; -1 means setData has not run yet, and onDraw draws nothing until it
     * has.
     */
    private int num = -1;//X轴数值数量
    private float xSpace;//声明X轴间距
    private float xLineSpace;//声明折线X轴间距
    private float ySpace;//声明Y轴间距
    /**
     * Label and marker interval picked in onDraw from the title count; drawLine1 reads it, so
     * onDraw must set it before calling drawLine1.
     */
    private int step;

    /**
     * Set by a drag inside the plot area and cleared by ACTION_UP or ACTION_CANCEL; onDraw draws
     * the crosshair and tooltip only while it is true.
     */
    private boolean touch = false;//判断是否触碰时间点的标志
    public float lineX = 0;//声明当前时间点的X量
    public float lineY = 0;//声明当前时间点的Y量
    /**
     * Pixel x of the X label nearest the last touch; it is the lookup key for map3 (as a string),
     * map2 and map4.
     */
    private float nearX;//声明离时间点最近的X轴的数值
    private RectF jxRectF = new RectF();//声明提示框位置
    private float textX;//提示框中文字数值转化X量
    private float textY;//提示框中文字数值转化Y量
    private Map<Float,Integer> map1 = new HashMap();//存储数值的X量和Y量
    /**
     * Line-one values keyed by point x pixel, filled by drawLine1. The tooltip looks them up with
     * nearX, which comes from xSpace, so the keys only match when lineData1.length equals num.
     */
    private Map<Float,Float> map2 = new HashMap();//存储数值的X量和Y量
    /**
     * Line-two values keyed by point x pixel, filled by drawLine2 and read by the tooltip the same
     * way as map2.
     */
    private Map<Float,Float> map4 = new HashMap();//存储数值的X量和Y量
    /**
     * X label text keyed by the string form of its x pixel, so that ""+nearX finds the same key.
     */
    private Map<String,String> map3 = new HashMap();//存储X量和X轴标题
    private String spinnername;//声明折线一的名字
    private String type;//声明时间类型
    private int lineMaxNum1;//折线一数值中的最大值
    private int lineMaxNum2;//折线二数值中的最大值
    /**
     * Field initializers run after the View super constructor returns, so getContext() is already
     * set when these dp values are converted to pixels.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(),20);//声明Y轴数字左右两边的padding值
    private float paddingTop = ScreenUtils.dp2px(getContext(),15);//控件顶部padding值
    private float paddingBottom = ScreenUtils.dp2px(getContext(),15);//控件底部padding值
    private float paddingLeft = ScreenUtils.dp2px(getContext(),40);//控件左侧padding值
    private float paddingRight = ScreenUtils.dp2px(getContext(),20);//控件右侧padding值

    private float beginX = ScreenUtils.dp2px(getContext(),0);//X轴偏移量
    /**
     * Tooltip placement offsets: the box width is jx270 - jx40 and its height is jx180 - jx40, so
     * with the values here the box is 130dp by 45dp.
     */
    private float jx270 = ScreenUtils.dp2px(getContext(),150);//声明提示框宽度
    private float jx40 = ScreenUtils.dp2px(getContext(),20);//声明提示框与触碰点的间距
    /**
     * onDraw raises this to 80dp when a second line exists, which makes the tooltip 60dp tall so a
     * third text row fits.
     */
    private float jx180 = ScreenUtils.dp2px(getContext(),65);//声明提示框高度
    private float round5 = ScreenUtils.dp2px(getContext(),5);//提示框圆角半径

    /**
     * The XML inflation path; it delegates with defStyleAttr 0, so init runs once through the
     * three-argument constructor.
     */
    public ChartLine2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChartLine2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * num should equal title.length, because onDraw fills a Float[num] from the titles and
     * findNearestPoint unboxes every entry. lineData2 may be null for a single-line chart. The
     * arrays are stored by reference and a redraw is requested.
     */
    public void setData(int num, String[] lineData1, String[] lineData2,String[] title ,String spinnername,String type) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = title;
        this.spinnername = spinnername;
        this.type = type;
        invalidate();
    }

    public ChartLine2(Context context) {
        this(context, null);
        this.context = context;
    }
    /**
     * Replaces the labels without calling invalidate(), so they appear only at the next redraw.
     */
    public void setTitle(String[] title) {
        xTitleString = title;
    }

    /**
     * 初始化
     */
    private void init(Context context,AttributeSet attrs) {
        //创建画笔对象
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();
        // Shown code never reads this formatter; labels are built with string concatenation
        // instead.
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        //设置画笔颜色及属性
        axisLinePaint.setColor(Color.parseColor("#808080"));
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
        xyLinePaint.setColor( Color.parseColor("#4d4d4d"));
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



    /**
     * Reads width and height again on every pass, so the layout follows size changes without an
     * onSizeChanged override.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied line one, the titles and a non-negative
        // count.
        if(lineData1 == null || xTitleString == null || num<0){
            return;
        }
        //获取控件宽度
        width = getWidth();
        //获取控件高度
        height = getHeight() + ScreenUtils.dp2px(getContext(),20);
        //当X轴坐标数为1时间距为0
        if(num == 1){
            // With one X position there are no gaps; dividing by num - 1 = 0 would give an
            // infinite spacing.
            xSpace = 0;
        }else {
            // Example: with a 400px plot width and num = 5, xSpace = 400 / 4 = 100, so labels sit
            // at paddingLeft + 0, 100, ... 400.
            xSpace = (width - paddingLeft - paddingRight -beginX*2) / (num - 1);
        }
        // Line points use their own spacing based on lineData1.length, and drawLine2 also uses it,
        // so series two is spaced by series one's count.
        xLineSpace = (width - paddingLeft -paddingRight -beginX*2)/(lineData1.length - 1);
        // Height is split into six parts, but only five lie between the six gridlines, so the plot
        // runs from paddingTop down to paddingTop + 5 * ySpace.
        ySpace = (height - paddingTop - paddingBottom)/6;

        //坐标轴数值对齐
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);
        //获取数据中的最大值便于Y轴坐标赋值
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        // The maximum is 0 when lineData2 is null; it is used only when series two exists.
        lineMaxNum2 = getMaxNumFromArr(lineData2);
        //画出Y轴的标识数值
        for(int i=0;i<yNum;i++){
            // The maxima are multiples of 10, so the integer division by 5 is exact. Example: max
            // 3550 gives labels 3550, 2840, 2130, 1420, 710 and 0 from top to bottom.
            canvas.drawText( "" + (lineMaxNum1 / (yNum-1)) * (yNum - 1 - i),paddingY, i * ySpace + paddingTop+5,textPaint3);
            // The right-hand scale follows series two's own maximum, so the two lines can have
            // different units.
            if(lineData2 != null){
                canvas.drawText( "" + (lineMaxNum2 / (yNum-1)) * (yNum - 1 - i),width - paddingY, i * ySpace + paddingTop+5,textPaint3);
            }
        }
        //画Y轴（网格横线）
        for (int i = 0; i < yNum; i++) {
            // Six lines at i * ySpace; the last one, at 5 * ySpace, is the baseline that both area
            // fills close onto.
            canvas.drawLine(paddingLeft,i * ySpace + paddingTop, width - paddingRight, i * ySpace + paddingTop, axisLinePaint);
        }

        //标题位置
        textPaint3.setTextAlign(Paint.Align.CENTER);
        //将X轴标题数组转换成浮点型数组
        xTitleFloat = new Float[num];
        // The label count decides the step. Example: 30 titles falls in 22..35, so step = 4 and
        // labels go at indices 0, 4, 8 ... 28.
        int size = xTitleString.length;
        if(size<=7){
            //七天以内每天间隔标题位置
            step = 1;
        }else if(size >7 && size <=14){
            //七天到半月时间范围内间隔标题位置
            step = 2;
        }else if(size >14 && size <=21){
            //半月到21天范围内间隔标题位置
            step = 3;
        }else if(size >21 && size <=35){
            //21天到35天范围内间隔标题位置
            step = 4;
        }else {
            //大于35天范围内间隔标题位置
            step = 5;
        }
        // Only every step-th title is drawn, so labels on dense ranges do not overlap.
        for (int i = 0; i < size; i+=step) {
            if(type.equals("小时")){
                // For type "小时" a label is drawn only when the index is both a multiple of step
                // and one of these values.
                if(i == 0 || i == 4 || i == 8 || i == 12|| i==16 || i ==20|| i==24 ){
                    //绘出X轴标题位置
                    canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(),13), textPaint3);
                }
            }else {
                //绘出X轴标题位置
                canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(),13), textPaint3);
            }
        }

        // Every title gets a coordinate, not only the drawn ones, so a touch can snap to any X
        // position; this writes past Float[num] if there are more titles than num.
        for (int i = 0; i < size; i++) {
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            //存储数值坐标X量以及对应的X轴标题
            map3.put(""+(paddingLeft + beginX + xSpace * i),xTitleString[i]);
        }

        //绘出折线一
        drawLine1(canvas);
        //绘出折线二
        if(lineData2 != null){
            // drawLine2 runs after drawLine1, so series two's fill and line are painted on top.
            drawLine2(canvas);
        }
        //有折线二时提示框加高
        if(lineData2 != null){
            // Set after drawing because only the next touch uses it, to size the tooltip for three
            // rows.
            jx180 = ScreenUtils.dp2px(getContext(),80);
        }
        //判断是否触碰
        if (touch) {
            //画控制线
            canvas.drawLine(lineX,paddingTop, lineX,ySpace*5 + paddingTop, xyLinePaint);
            // Crosshair: a vertical line at the finger x through the plot height and a horizontal
            // line at the finger y across the plot width.
            canvas.drawLine(paddingLeft, lineY,width-paddingRight, lineY, xyLinePaint);

            //绘出控制线所在行数据
            jxPaint.setColor(Color.BLACK);
            // Alpha is set after setColor, because setColor also replaces the alpha.
            jxPaint.setAlpha(120);
            // Box and text are drawn last, so they stay on top of both series.
            canvas.drawRoundRect(jxRectF,round5,round5,jxPaint);
            // Text rows start 5dp in from the box's left edge, with baselines 15, 35 and 55dp
            // below its top.
            canvas.drawText("时间：" + map3.get(""+nearX), textX + ScreenUtils.dp2px(getContext(),5), textY + ScreenUtils.dp2px(getContext(),15), textPaint5);
            // The value is unboxed from map2, so a nearX key that line one never recorded (when
            // lineData1.length differs from num) gives null here.
            float re = map2.get(nearX)- Float.valueOf(0);
            //客流量和成交笔数按整数显示
            if(spinnername.equals("客流量") || spinnername.equals("成交笔数")){
                // The int cast truncates, for example 12.8 shows as 12.
                canvas.drawText(spinnername + "：" + (int)re, textX + ScreenUtils.dp2px(getContext(),5), textY + ScreenUtils.dp2px(getContext(),35), textPaint5);
            }else if(spinnername.equals("成交率")){
                // "成交率" shows the stored float with a percent sign appended.
                canvas.drawText(spinnername + "：" + String.valueOf(map2.get(nearX)) + "%", textX + ScreenUtils.dp2px(getContext(),5), textY + ScreenUtils.dp2px(getContext(),35), textPaint5);
            } else {
                //画出控制线所在点的数值
                canvas.drawText(spinnername + "：" + String.valueOf(map2.get(nearX)), textX + ScreenUtils.dp2px(getContext(),5), textY + ScreenUtils.dp2px(getContext(),35), textPaint5);
            }

            if(lineData2 != null){
                // The second row always carries the "客流量" caption, whatever the first line is
                // called.
                canvas.drawText("客流量：" + String.valueOf(map4.get(nearX)), textX + ScreenUtils.dp2px(getContext(),5), textY + ScreenUtils.dp2px(getContext(),55), textPaint5);
            }

        }
    }
    /**
     * 折线一
     */
    private void drawLine1(Canvas canvas) {
        //构造渐变效果
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop,paddingLeft,ySpace*5 + paddingTop,Color.parseColor("#800dcfff"),Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        // A new fill paint is built on each draw, with a vertical gradient that spans exactly the
        // plot height.
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        // The area outline starts on the baseline under the first point, rises to it, follows each
        // point and drops back to the baseline at the last one. The fill closes the shape along
        // the baseline.
        Path path = new Path();
        //开始绘制折线一
        int n = 0;
        //根据最大Y值获取百分比赋值便于得到每个值的Y轴位置
        linePointHeight = Float.parseFloat(lineData1[n]);
        // Index 0 is handled before the loops: its marker and label are always drawn, whatever
        // step or type is.
        float lastPointX = paddingLeft+beginX;
        // The value is mapped linearly to a y pixel. Example: with max 3550 and ySpace 100, a
        // value of 3550 lands on paddingTop, 1775 lands 250px lower, and 0 lands on the baseline.
        float lastPointY = ySpace * 5*(lineMaxNum1 - linePointHeight)/lineMaxNum1 + paddingTop;
        //绘制点
        linePaint.setStyle(Paint.Style.FILL);
        // Marker radius is 2dp; the value label sits 5dp above the point, centred by linePaint's
        // CENTER alignment.
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
        //绘制点上方的值
        if(spinnername.equals("客流量") || spinnername.equals("成交笔数")){
            // "客流量" and "成交笔数" are shown as truncated integers; other names show the float as is.
            canvas.drawText("" + (int)linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
        }else {
            canvas.drawText("" + linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
        }
        // Records the first point for the tooltip lookup under its x pixel.
        map2.put(lastPointX,linePointHeight);
        //绘制渐变线
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX, lastPointY);

        // Starts at 0 but only draws for n > 0, because the first point was already placed and is
        // the start of the first segment.
        for (n = 0; n < lineData1.length; n++) {
            //折现一Y轴数据
            linePointHeight = Float.parseFloat(lineData1[n]);
            //折线一的点在X轴上的位置
            float currentPointX = paddingLeft+beginX+xLineSpace * n ;
            //转换成Y轴位置
            float currentPointY = ySpace * 5*(lineMaxNum1 - linePointHeight)/lineMaxNum1 + paddingTop;
            // Each pass draws one segment from the previous point and extends the area path.
            if (n > 0) {
                //连接渐变带
                path.lineTo(currentPointX, currentPointY);

                //开始绘制折线一
                canvas.drawLine(lastPointX,lastPointY,currentPointX, currentPointY,linePaint);

                // This becomes the start of the next segment, and after the loop it is the last
                // point where the path drops to the baseline.
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                // Every point is recorded, including ones that get no marker, so the tooltip can
                // show any position.
                map2.put(lastPointX,linePointHeight);
            }
        }
        //连接渐变带最后一个点
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        //绘制渐变区域
        canvas.drawPath(path, paintjb);
        // Second pass for markers and labels only, every step-th point, drawn after the fill so
        // they stay on top of it.
        for (n = 0; n < lineData1.length; n+=step) {
            //折现一Y轴数据
            linePointHeight = Float.parseFloat(lineData1[n]);
            //折线一的点在X轴上的位置
            float currentPointX = paddingLeft+beginX+xLineSpace * n ;
            //转换成Y轴位置
            float currentPointY = ySpace * 5*(lineMaxNum1 - linePointHeight)/lineMaxNum1 + paddingTop;
            // Skips index 0, whose marker was drawn before the first loop.
            if (n > 0) {

                lastPointX = currentPointX;
                lastPointY = currentPointY;
                // For type "小时" markers show only at these indices among the step multiples; 0 is
                // listed but never reached here because of the n > 0 guard.
                if(type.equals("小时")){
                    if(n ==0||n ==4||n ==8||n ==12||n ==16||n ==20){
                        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                        if(spinnername.equals("客流量") || spinnername.equals("成交笔数")){
                            canvas.drawText("" + (int)linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                        }else {
                            canvas.drawText("" + linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                        }
                    }
                }else {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    if(spinnername.equals("客流量") || spinnername.equals("成交笔数")){
                        canvas.drawText("" + (int)linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                    }else {
                        canvas.drawText("" + linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                    }
                }
            }
        }


    }

    /**
     * 折线二
     */
    private void drawLine2(Canvas canvas) {
        //构造渐变效果
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop,paddingLeft,ySpace*5 + paddingTop,Color.parseColor("#80ffa200"),Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        // Same fill setup as line one, with its own gradient colours.
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        // Area outline, built the same way as in drawLine1.
        Path path = new Path();
        int n = 0;
        //根据最大Y值获取百分比赋值便于得到每个值的Y轴位置
        linePointHeight2 = Float.parseFloat(lineData2[n]);
        // Starts at the same x as line one, so both series share their first X position.
        float lastPointX2 = paddingLeft+beginX;
        // Scaled against lineMaxNum2, the right-hand scale, which is never 0 here because
        // getMaxNumFromArr returns at least 10 for a non-null array.
        float lastPointY2 = ySpace * 5*(lineMaxNum2 - linePointHeight2)/lineMaxNum2 + paddingTop;
        //绘制点
        linePaint2.setStyle(Paint.Style.FILL);
        // Point 0 always gets a marker and a label; labels on this line always show the float and
        // never an integer.
        canvas.drawCircle(lastPointX2, lastPointY2, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        //绘制点上方的值
        canvas.drawText("" + linePointHeight2, lastPointX2, lastPointY2 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        // Seeds the tooltip map for the first point; the loop adds the rest.
        map4.put(lastPointX2,linePointHeight2);
        //绘制渐变线
        path.moveTo(lastPointX2, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX2, lastPointY2);


        // Unlike line one, segments, markers and map entries are all done in this single loop, and
        // step is not applied.
        for (n = 0; n < lineData2.length; n++) {
            //折线二Y轴数据
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            //折线二的点在X轴上的位置
            float currentPointX2 = paddingLeft+beginX+xLineSpace * n;
            //转换成Y轴位置
            float currentPointY2 = ySpace * 5*(lineMaxNum2 - linePointHeight2)/lineMaxNum2 + paddingTop;
            // Index 0 was handled above; each later point adds one segment.
            if (n > 0) {

                //连接渐变带
                path.lineTo(currentPointX2, currentPointY2);
                //开始绘制折线二
                canvas.drawLine(lastPointX2,lastPointY2,currentPointX2, currentPointY2,linePaint2);
                lastPointX2 = currentPointX2;
                lastPointY2 = currentPointY2;
                // For type "小时" only indices 4, 8, 12, 16 and 20 get markers; index 0 was drawn
                // earlier.
                if(type.equals("小时")){
                    if(n ==0||n ==4||n ==8||n ==12||n ==16||n ==20){
                        canvas.drawCircle(lastPointX2, lastPointY2, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                        canvas.drawText("" + linePointHeight2, lastPointX2, lastPointY2 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                    }
                }else {
                    // For other types every point gets a marker and a label.
                    canvas.drawCircle(lastPointX2, lastPointY2, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                    canvas.drawText("" + linePointHeight2, lastPointX2, lastPointY2 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                }

                //存储数值X量及Y量
                map4.put(lastPointX2,linePointHeight2);
            }
        }
        //连接渐变带最后一个点
        path.lineTo(lastPointX2, ySpace * 5 + paddingTop);
        //绘制渐变区域
        canvas.drawPath(path, paintjb);
    }



    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE and ACTION_UP are handled; ACTION_CANCEL is handled in
        // dispatchTouchEvent.
        switch (event.getAction()){
            //滑动
            case MotionEvent.ACTION_MOVE:
                //在坐标轴以外的区域不进行操作
                Log.e("touch","ACTION_MOVE");
                // Moves outside the plot rectangle are ignored but still consumed, so the
                // crosshair stays at its last position inside the plot.
                if(event.getX()<paddingLeft || event.getX()>(width-paddingRight) || event.getY()<paddingTop || event.getY()>(paddingTop+ySpace*5)){
                    return true;
                }
                //获取触碰点的坐标
                lineX = event.getX();
                // This raw y becomes the horizontal crosshair line; the reading itself snaps only
                // in x.
                lineY = event.getY();
                //获取提示框的位置
                if(lineX>width/2){
                    if(lineY>height/2){
                        // The box goes on the side away from the nearer edge: to the left when the
                        // finger is in the right half, and above when it is in the lower half.
                        // Example: left = lineX - 150dp, right = lineX - 20dp, top = lineY - 65dp,
                        // bottom = lineY - 20dp.
                        jxRectF.left = lineX - jx270;
                        jxRectF.right = lineX -jx40;
                        jxRectF.top = lineY - jx180;
                        jxRectF.bottom = lineY -jx40;
                        //提示框中文字以提示框左上角为起点
                        textX = lineX-jx270;
                        textY = lineY-jx180;
                    }else {
                        jxRectF.left = lineX - jx270;
                        jxRectF.right = lineX -jx40;
                        jxRectF.top = lineY +jx40;
                        jxRectF.bottom = lineY +jx180;
                        //提示框中文字以提示框左上角为起点
                        textX = lineX-jx270;
                        textY = lineY+jx40;
                    }
                }else {
                    if(lineY>height/2){
                        jxRectF.left = lineX + jx40;
                        jxRectF.right = lineX +jx270;
                        jxRectF.top = lineY - jx180;
                        jxRectF.bottom = lineY -jx40;
                        //提示框中文字以提示框左上角为起点
                        textX = lineX+jx40;
                        textY = lineY-jx180;
                    }else {
                        jxRectF.left = lineX + jx40;
                        jxRectF.right = lineX +jx270;
                        jxRectF.top = lineY + jx40;
                        jxRectF.bottom = lineY +jx180;
                        //提示框中文字以提示框左上角为起点
                        textX = lineX+jx40;
                        textY = lineY+jx40;
                    }
                }

                //获取距离最近的数值
                nearX = findNearestPoint(lineX);

                // The crosshair is shown only once the finger moves; a tap without movement shows
                // nothing.
                touch = true;
                invalidate();
                break;
            //抬手
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the crosshair and tooltip.
                Log.e("touch","ACTION_UP");
                touch = false;
                invalidate();
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps this view as the touch
        // target, so it receives the MOVE and UP events that follow.
        return true;
    }

    /**
     * Position at ACTION_DOWN (x1, y1) and the latest move (x2, y2), used to measure sideways drag
     * distance; the y values are recorded but not compared.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Runs before onTouchEvent for each event, so the parent-intercept decision is made before the
     * move is handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            // A cancelled gesture (for example the parent took over) gives interception back to
            // the parent and hides the crosshair.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
            // The threshold is 50 raw pixels, not converted with dp2px. Once exceeded in either
            // direction, the parent can no longer intercept for the rest of this gesture.
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                //横向滑动超过50时禁止父控件拦截
                if (    (x1 - x2) > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if ((x2 - x1) > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Always passes the event on, so onTouchEvent still gets every event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取数据最大值并向上取整到10的倍数，如3546,得到3550
     */
    private int getMaxNumFromArr(String[] numArr) {
        // Returns 0 for a null array; any non-null array ends up as a positive multiple of 10.
        int reNum = 0;
        if (numArr == null) {
            return reNum;
        }
        // Reads index 0 first, so an empty array throws here.
        Float maxNum = Float.valueOf(numArr[0]);
        for (int i=0;i<numArr.length;i++) {
            if (Float.valueOf(numArr[i]) > maxNum) {
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        // Rounds up and then steps to the next multiple of 10. Example: 3546 becomes 3550, 12.3
        // becomes 13 and then 20, and 40 stays 40.
        reNum = (int) Math.ceil(maxNum);
        while (reNum%10 != 0) {
            reNum ++;
        }
        // 不能返回0，否则Y轴式子会出错
        if (reNum == 0) {
            // All-zero or negative data ends at 0 and is raised to 10, so the divisions in onDraw
            // and the draw methods stay valid. Example: a max of -3.5 becomes -3, then 0, then 10.
            reNum = 10;
        }
        return reNum;
    }

    /*
    * 寻找距离触摸点最近的X的值
    * */
    private float findNearestPoint(float touchX) {
        // Returns 0 when xTitleFloat is empty, because no entry can replace the starting value.
        float tempX = 0;
        // The starting distance is larger than any on-screen distance, so the first entry always
        // wins the first comparison.
        float deltax = Integer.MAX_VALUE;
        for (int i = 0; i< xTitleFloat.length; i++) {
            float delta = Math.abs(touchX - xTitleFloat[i]);
            // The strict < keeps the earlier entry on a tie. Example: entries 120, 220 and 320
            // with a touch at 265 give distances 145, 45 and 55, so 220 is returned.
            if (delta < deltax) {
                deltax = delta;
                tempX = xTitleFloat[i];
            }
        }
        return tempX;
    }

}
