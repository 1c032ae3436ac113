/*
 * Holds a turnover response: one chart, one graphic and a token string. It mirrors PassengerBean's
 * shape without the list and the second graphic.
 */
package com.pelneFen.shopgkd.bean.mainbean.turnoverbean;

import java.io.Serializable;

public class TurnoverBean implements Serializable {
    private TurnoverChartBean chart;
    private TurnoverGraphicBean graphic;
    /**
     * Stored as given, like the token in PassengerBean.
     */
    private String token;

    public TurnoverChartBean getChart() {
        return chart;
    }

    public void setChart(TurnoverChartBean chart) {
        this.chart = chart;
    }

    public TurnoverGraphicBean getGraphic() {
        return graphic;
    }

    public void setGraphic(TurnoverGraphicBean graphic) {
        this.graphic = graphic;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
