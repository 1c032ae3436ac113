/*
 * Groups four TurnoverItemBean values, actual_area, shop_area, groundeffect and turnover, so all
 * four metrics share one item type.
 */
package com.pelneFen.shopgkd.bean;

import com.pelneFen.shopgkd.bean.mainbean.TurnoverItemBean;

import java.io.Serializable;

public class PingItemBean implements Serializable {


    /**
     * Since all four fields share TurnoverItemBean, code that handles one can handle any of them.
     * Each field is null until its setter runs, and the getter and setter order differs from the
     * declaration order without any effect.
     */
    private TurnoverItemBean actual_area;
    private TurnoverItemBean shop_area;
    private TurnoverItemBean groundeffect;
    private TurnoverItemBean turnover;

    public TurnoverItemBean getActual_area() {
        return actual_area;
    }

    public void setActual_area(TurnoverItemBean actual_area) {
        this.actual_area = actual_area;
    }

    public TurnoverItemBean getGroundeffect() {
        return groundeffect;
    }

    public void setGroundeffect(TurnoverItemBean groundeffect) {
        this.groundeffect = groundeffect;
    }

    public TurnoverItemBean getTurnover() {
        return turnover;
    }

    public void setTurnover(TurnoverItemBean turnover) {
        this.turnover = turnover;
    }

    public TurnoverItemBean getShop_area() {
        return shop_area;
    }

    public void setShop_area(TurnoverItemBean shop_area) {
        this.shop_area = shop_area;
    }
}
