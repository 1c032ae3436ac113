/*
 * Turns member level items into pie entries and hands them to PieChart with no slice selected.
 * Entries keep the list order, so colours and tap positions match the items.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelneFen.shopgkd.bean.MemberMangeItemVo;

import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.util.klog.KLog;

// 会员等级饼图：每个等级一块（名称 + 人数），颜色按顺序循环取
public class PieChartMember extends PieChart {
    /**
     * Nine colours; the tenth item takes the first colour again.
     */
    private static final int[] COLORS = {0xff4a98ff, 0xffff6a4c, 0xffffb300, 0xff2ecc71, 0xff9b59b6, 0xff1abc9c, 0xffe67e22, 0xff95a5a6, 0xffe84393};

    public PieChartMember(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<MemberMangeItemVo> levels) {
        List<PieDataEntity> entities = new ArrayList<>();
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                MemberMangeItemVo level = levels.get(i);
                float count = 0;
                try {
                    // The value goes through String.valueOf, so any type is accepted. A non-number
                    // is logged and counts as 0, which gives it no slice.
                    count = Float.parseFloat(String.valueOf(level.getValue()));
                } catch (NumberFormatException e) {
                    KLog.e("会员人数不是数字: " + level.getValue());
                }
                entities.add(new PieDataEntity(level.getName(), count, COLORS[i % COLORS.length]));
            }
        }
        setDataList(entities, -1);
    }
}
