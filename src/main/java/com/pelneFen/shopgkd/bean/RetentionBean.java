/*
 * Holds a RetentionChartBean, a TargetGraphicBean and a token string. It has the same
 * graphic-plus-token shape as PingBean, but its chart is a RetentionChartBean instead of a
 * PingItemBean.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class RetentionBean implements Serializable {


    private RetentionChartBean chart;
    private TargetGraphicBean graphic;

    private String token;

    public RetentionChartBean getChart() {
        return chart;
    }

    public void setChart(RetentionChartBean chart) {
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
