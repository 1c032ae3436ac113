/*
 * Holds bar-style chart data (a count, value strings and titles) that setData stores before
 * requesting a redraw. All constructors chain into the three-argument one, which sets up a coral,
 * centred, 9dp text paint. onDraw stops until data, titles and a non-negative count are present,
 * and otherwise records the view width and a height extended by 20dp. getMaxNumFromArr finds an
 * axis ceiling by rounding the largest value up to a multiple of ten.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.text.NumberFormat;

public class PaiChart extends View {
  private float width;
    private float height;
    private String[] xTitleString;
    NumberFormat numberFormat;
    private String[] data;
    private Context context;

    private Paint paiPaint;


    public  PaiChart(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    /**
     * -1 means no data yet, which keeps onDraw from proceeding.
     */
    private int num = -1;
    public void setData(int num, String []data, String[] title){
        this.num = num;
        this.data = data;
        xTitleString = title;
        invalidate();
    }

    public PaiChart(Context context){
        this(context,null);

        this.context = context;
    }

    public PaiChart(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public void setTitle(String[] title){
        xTitleString = title;
    }
    private void init(Context context, AttributeSet attrs){
        paiPaint = new Paint();
        paiPaint.setColor(Color.parseColor("#FF6A4C"));
        paiPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1.f));
        paiPaint.setTextSize(ScreenUtils.dp2px(getContext(),9));
        paiPaint.setTextAlign(Paint.Align.CENTER);
        paiPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(data==null || xTitleString == null || num < 0){
            return;
        }
        width = getWidth();
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
    }
    private int getMaxNumFromArr(String[] numArr){
        // The strings are parsed with Float.valueOf, so an empty array or non-numeric text throws
        // instead of returning.
        float maxNum = Float.valueOf(numArr[0]);
        for(int i=0;i<numArr.length;i++){
            if(Float.valueOf(numArr[i]) > maxNum){
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        int reNum = (int)Math.ceil(maxNum);
        // Rounds up to the next multiple of ten. For example, a largest value of 47.5 becomes ceil
        // 48 and then 50, while 40 stays 40.
        while(reNum%10!=0){
            reNum++;
        }
        return reNum;
    }


}
