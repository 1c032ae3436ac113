/*
 * Holds the single turnover_rate graphic item that TurnoverBean keeps as its graphic. It stays
 * null until setTurnover_rate stores one.
 */
package com.pelneFen.shopgkd.bean.mainbean.turnoverbean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;

import java.io.Serializable;

public class TurnoverGraphicBean implements Serializable {
    private GraphicItemBean turnover_rate;

    public GraphicItemBean getTurnover_rate() {
        return turnover_rate;
    }

    public void setTurnover_rate(GraphicItemBean turnover_rate) {
        this.turnover_rate = turnover_rate;
    }
}
