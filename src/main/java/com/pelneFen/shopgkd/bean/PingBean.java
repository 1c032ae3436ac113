/*
 * Combines a TargetGraphicBean, a PingItemBean chart and a token string into one serializable
 * object. The getters and setters pass references through unchanged.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class PingBean implements Serializable {



    private TargetGraphicBean graphic;
    private PingItemBean chart;
    private String token;

    public PingItemBean getChart() {
        return chart;
    }

    public void setChart(PingItemBean chart) {
        this.chart = chart;
    }

    public TargetGraphicBean getGraphic() {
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
