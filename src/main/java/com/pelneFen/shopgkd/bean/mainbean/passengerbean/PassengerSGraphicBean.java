/*
 * Holds four rate-style GraphicItemBean values. PassengerBean keeps one instance as graphic2, next
 * to its PassengerGraphicBean graphic. The items are stored and returned as given, with no check
 * between them.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;

import java.io.Serializable;

/**店家大档明细
 *
 */
public class PassengerSGraphicBean implements Serializable {

    /**
     * PassengerChartBean's member field is a separate value; it is neither read nor written here.
     */
    private GraphicItemBean member_rate;

    /**
     * 新老客占比
     */
    private GraphicItemBean guest_rate;

    /**
     * 男女比例
     */
    private GraphicItemBean gender_rate;

    /**
     *  年龄占比入店率
     */
    private GraphicItemBean age_rate;

    public GraphicItemBean getMember_rate() {
        return member_rate;
    }

    public void setMember_rate(GraphicItemBean member_rate) {
        this.member_rate = member_rate;
    }

    public GraphicItemBean getAge_rate() {
        return age_rate;
    }

    public void setAge_rate(GraphicItemBean age_rate) {
        this.age_rate = age_rate;
    }

    public GraphicItemBean getGuest_rate() {
        return guest_rate;
    }

    public void setGuest_rate(GraphicItemBean guest_rate) {
        this.guest_rate = guest_rate;
    }

    public GraphicItemBean getGender_rate() {
        return gender_rate;
    }

    public void setGender_rate(GraphicItemBean gender_rate) {
        this.gender_rate = gender_rate;
    }
}
