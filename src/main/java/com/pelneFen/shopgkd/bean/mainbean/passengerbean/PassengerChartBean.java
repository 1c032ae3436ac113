/*
 * Groups thirteen passenger-page metrics, each a TurnoverItemBean, the same item type
 * TurnoverChartBean uses for its sales metrics. PassengerBean keeps one instance as its chart.
 * Counts and rates such as into_shop_rate share that one type, so the type alone can't tell a rate
 * from a count.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import com.pelneFen.shopgkd.bean.mainbean.TurnoverItemBean;

import java.io.Serializable;

/**
 * Nothing here derives one metric from another; each field is only what its setter stored.
 */
public class PassengerChartBean implements Serializable {

    /**
     * 新客户
     */
    private TurnoverItemBean new_guest;

    /**
     * 老客户
     */
    private TurnoverItemBean old_guest;

    /**
     * 到店客户
     */
    private TurnoverItemBean visit_guest;

    /**
     * 回店客户
     */
    private TurnoverItemBean return_guest;

    /**
     *  到店静态客流
     */
    private TurnoverItemBean passenger;

    /**
     * 人流合计
     */
    private TurnoverItemBean total_people;

    /**
     * 会员
     */
    private TurnoverItemBean member;

    /**
     * 新成交
     */
    private TurnoverItemBean new_transaction;

    /**
     * 回头成交
     */
    private TurnoverItemBean return_transaction;

    /**
     * 导购6人次
     */
    private TurnoverItemBean removal_passenger;

    /**
     * 进店率
     */
    private TurnoverItemBean into_shop_rate;

    /**
     * 进店成交人数
     */
    private TurnoverItemBean traveler;

    /**
     * 为过滤类型为4人次
     */
    private TurnoverItemBean staff_member;

    /**
     * Accessors follow a different order from the fields. Each metric has exactly one getter and
     * one setter.
     */
    public TurnoverItemBean getStaff_member() {
        return staff_member;
    }

    /**
     * A null argument clears only this metric; no other field is touched.
     */
    public void setStaff_member(TurnoverItemBean staff_member) {
        this.staff_member = staff_member;
    }

    public TurnoverItemBean getRemoval_passenger() {
        return removal_passenger;
    }

    public void setRemoval_passenger(TurnoverItemBean removal_passenger) {
        this.removal_passenger = removal_passenger;
    }

    public TurnoverItemBean getNew_transaction() {
        return new_transaction;
    }

    public void setNew_transaction(TurnoverItemBean new_transaction) {
        this.new_transaction = new_transaction;
    }

    public TurnoverItemBean getReturn_transaction() {
        return return_transaction;
    }

    public void setReturn_transaction(TurnoverItemBean return_transaction) {
        this.return_transaction = return_transaction;
    }

    public TurnoverItemBean getMember() {
        return member;
    }

    public void setMember(TurnoverItemBean member) {
        this.member = member;
    }

    /**
     * passenger and total_people also appear in PassengerGraphicBean and PassengerSChartBean, each
     * with a different item type. The same name can therefore hold a different shape in each
     * section.
     */
    public TurnoverItemBean getTotal_people() {
        return total_people;
    }

    public void setTotal_people(TurnoverItemBean total_people) {
        this.total_people = total_people;
    }

    public TurnoverItemBean getPassenger() {
        return passenger;
    }

    public void setPassenger(TurnoverItemBean passenger) {
        this.passenger = passenger;
    }

    public TurnoverItemBean getTraveler() {
        return traveler;
    }

    public void setTraveler(TurnoverItemBean traveler) {
        this.traveler = traveler;
    }

    /**
     * into_shop_rate also exists in PassengerGraphicBean as a GraphicItemBean. Setting one never
     * updates the other.
     */
    public TurnoverItemBean getInto_shop_rate() {
        return into_shop_rate;
    }

    public void setInto_shop_rate(TurnoverItemBean into_shop_rate) {
        this.into_shop_rate = into_shop_rate;
    }

    /**
     * new_guest and old_guest likewise have separate GraphicItemBean counterparts in
     * PassengerGraphicBean.
     */
    public TurnoverItemBean getNew_guest() {
        return new_guest;
    }

    public void setNew_guest(TurnoverItemBean new_guest) {
        this.new_guest = new_guest;
    }

    public TurnoverItemBean getOld_guest() {
        return old_guest;
    }

    public void setOld_guest(TurnoverItemBean old_guest) {
        this.old_guest = old_guest;
    }

    public TurnoverItemBean getVisit_guest() {
        return visit_guest;
    }

    public void setVisit_guest(TurnoverItemBean visit_guest) {
        this.visit_guest = visit_guest;
    }

    public TurnoverItemBean getReturn_guest() {
        return return_guest;
    }

    public void setReturn_guest(TurnoverItemBean return_guest) {
        this.return_guest = return_guest;
    }

}
