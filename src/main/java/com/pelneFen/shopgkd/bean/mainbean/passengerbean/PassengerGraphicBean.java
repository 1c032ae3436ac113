/*
 * Holds one GraphicItemBean for each of seven passenger-page metrics, and PassengerBean keeps one
 * instance as its graphic. No work is done on the items. Each getter returns what its setter last
 * stored, or null.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;

import java.io.Serializable;

/**首页大档 图表
 *
 */
public class PassengerGraphicBean implements Serializable {

    /**
     * Shares its name with member in PassengerChartBean but holds a GraphicItemBean instead of a
     * TurnoverItemBean. The two fields are never synced.
     */
    private GraphicItemBean member;

    private GraphicItemBean new_guest;

    private GraphicItemBean old_guest;

    /**  成交回头客占比
     *
     */
    private GraphicItemBean return_rate;

    /**
     *  到店静态客流
     */
    private GraphicItemBean passenger;

    /**
     * 人流合计
     */
    private GraphicItemBean total_people;



    /**
     * Mirrors into_shop_rate in PassengerChartBean under the graphic item type.
     */
    private GraphicItemBean into_shop_rate;

    public GraphicItemBean getMember() {
        return member;
    }

    public void setMember(GraphicItemBean member) {
        this.member = member;
    }

    public GraphicItemBean getTotal_people() {
        return total_people;
    }

    public void setTotal_people(GraphicItemBean total_people) {
        this.total_people = total_people;
    }

    public GraphicItemBean getPassenger() {
        return passenger;
    }

    public void setPassenger(GraphicItemBean passenger) {
        this.passenger = passenger;
    }

    public GraphicItemBean getInto_shop_rate() {
        return into_shop_rate;
    }

    public void setInto_shop_rate(GraphicItemBean into_shop_rate) {
        this.into_shop_rate = into_shop_rate;
    }

    public GraphicItemBean getNew_guest() {
        return new_guest;
    }

    public void setNew_guest(GraphicItemBean new_guest) {
        this.new_guest = new_guest;
    }

    public GraphicItemBean getOld_guest() {
        return old_guest;
    }

    public void setOld_guest(GraphicItemBean old_guest) {
        this.old_guest = old_guest;
    }

    /**
     * return_rate has no same-named field in PassengerChartBean, which holds return_guest and
     * return_transaction instead.
     */
    public GraphicItemBean getReturn_rate() {
        return return_rate;
    }

    public void setReturn_rate(GraphicItemBean return_rate) {
        this.return_rate = return_rate;
    }
}
