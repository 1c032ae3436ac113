/*
 * Holds four name/value pairs that make up the member chart data, each one an instance of the
 * nested memberItem class, with every name and value kept as a string.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MemberMangeChartVo implements Serializable {


    /**
     * Each of these four fields starts null and stays null until its setter is called, so code
     * reading a getter must handle a missing entry.
     */
    private memberItem total_member;
    private memberItem month_member;
    private memberItem month_member_rate;
    private memberItem visit_day;

    public memberItem getTotal_member() {
        return total_member;
    }

    public void setTotal_member(memberItem total_member) {
        this.total_member = total_member;
    }

    public memberItem getMonth_member() {
        return month_member;
    }

    public void setMonth_member(memberItem month_member) {
        this.month_member = month_member;
    }

    public memberItem getMonth_member_rate() {
        return month_member_rate;
    }

    public void setMonth_member_rate(memberItem month_member_rate) {
        this.month_member_rate = month_member_rate;
    }

    public memberItem getVisit_day() {
        return visit_day;
    }

    public void setVisit_day(memberItem visit_day) {
        this.visit_day = visit_day;
    }

    /**
     * Because this is a non-static inner class, every memberItem is tied to an enclosing
     * MemberMangeChartVo instance, and serializing one also serializes that enclosing object.
     */
    public class memberItem implements Serializable {

        public String name;
        public String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
