/*
 * A PieChart with hole 0.6, so it draws a ring. Its one-argument setDataList selects no slice.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

// 空心饼图（环形图），画法同 PieChart
public class HollowPieChart extends PieChart {

    public HollowPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHole(0.6f);
    }

    public void setDataList(List<PieDataEntity> dataList) {
        setDataList(dataList, -1);
    }
}
