/*
 * Pairs a token string with a single TargetGraphicBean. The field comment shows that payload split
 * into this_day, this_month and this_year parts.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class IncreaseBean implements Serializable {


    /**
     * graphic : {"this_day":TargetGraphicBean,"this_month":{},"this_year":{}}
     */

    private TargetGraphicBean graphic;
    private String token;

    public TargetGraphicBean  getGraphic() {
        return graphic;
    }

    public void setGraphic(TargetGraphicBean graphic) {
        this.graphic = graphic;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
