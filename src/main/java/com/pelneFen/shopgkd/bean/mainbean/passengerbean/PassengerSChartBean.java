/*
 * Holds four metrics, each a PassengerItemBean, for one entry of PassengerBean's s_chart list.
 * Each entry in that list has its own independent set of fields.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import java.io.Serializable;

public class PassengerSChartBean implements Serializable {

    /**
     *  到店静态客流
     */
    private PassengerItemBean passenger;

    /**
     * 人流合计
     */
    private PassengerItemBean total_people;

    /**
     * Shares its name with turnover_count in TurnoverChartBean but uses PassengerItemBean, not
     * TurnoverItemBean, so the two can't be swapped.
     */
    private PassengerItemBean turnover_count;


    /**
     * Like the other three fields, starts null and changes only through setConversion_rate.
     */
    private PassengerItemBean conversion_rate;

    public PassengerItemBean getTotal_people() {
        return total_people;
    }

    public void setTotal_people(PassengerItemBean total_people) {
        this.total_people = total_people;
    }

    public PassengerItemBean getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerItemBean passenger) {
        this.passenger = passenger;
    }

    public PassengerItemBean getTurnover_count() {
        return turnover_count;
    }

    public void setTurnover_count(PassengerItemBean turnover_count) {
        this.turnover_count = turnover_count;
    }



    public PassengerItemBean getConversion_rate() {
        return conversion_rate;
    }

    public void setConversion_rate(PassengerItemBean conversion_rate) {
        this.conversion_rate = conversion_rate;
    }
}
