/*
 * Bundles a MemberMangeChartVo with a list of MemberMangeItemVo entries under member_level. Both
 * start null and are stored and returned by reference, so later changes to the list show through
 * the getter.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class MemberMangeVo implements Serializable {


    private MemberMangeChartVo chart;
    private List<MemberMangeItemVo> member_level;

    public MemberMangeChartVo getChart() {
        return chart;
    }

    public void setChart(MemberMangeChartVo chart) {
        this.chart = chart;
    }

    public List<MemberMangeItemVo> getMember_level() {
        return member_level;
    }

    public void setMember_level(List<MemberMangeItemVo> member_level) {
        this.member_level = member_level;
    }
}
