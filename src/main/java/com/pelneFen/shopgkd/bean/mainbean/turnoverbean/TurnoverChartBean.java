/*
 * Holds three sales metrics as TurnoverItemBean values, the item type PassengerChartBean also
 * uses. TurnoverBean keeps one instance as its chart.
 */
package com.pelneFen.shopgkd.bean.mainbean.turnoverbean;

import com.pelneFen.shopgkd.bean.mainbean.TurnoverItemBean;

import java.io.Serializable;

public class TurnoverChartBean implements Serializable {

    /**
     * 成交额
     */
    private TurnoverItemBean turnover_count;

    /**
     * 进店成交率
     */
    private TurnoverItemBean turnover_rate;

    /**
     * 客单价
     */
    private TurnoverItemBean unit_price;

    public TurnoverItemBean getTurnover_count() {
        return turnover_count;
    }

    public void setTurnover_count(TurnoverItemBean turnover_count) {
        this.turnover_count = turnover_count;
    }

    /**
     * turnover_rate also exists in TurnoverGraphicBean as a GraphicItemBean. The two are
     * independent, and neither is computed from turnover_count or unit_price here.
     */
    public TurnoverItemBean getTurnover_rate() {
        return turnover_rate;
    }

    public void setTurnover_rate(TurnoverItemBean turnover_rate) {
        this.turnover_rate = turnover_rate;
    }

    public TurnoverItemBean getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(TurnoverItemBean unit_price) {
        this.unit_price = unit_price;
    }
}
