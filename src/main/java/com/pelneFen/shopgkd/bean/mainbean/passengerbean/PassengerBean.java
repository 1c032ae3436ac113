/*
 * Holds one passenger-page response: a chart of metric items, a list of chart entries, two graphic
 * groups and a token string. Each field starts null and changes only through its setter, which
 * stores the given reference without any check.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import java.io.Serializable;
import java.util.List;

/**首页
 *
 */
public class PassengerBean implements Serializable {
    private PassengerChartBean chart;
    private PassengerGraphicBean graphic;
    private PassengerSGraphicBean graphic2;
    private String token;

    public PassengerChartBean getChart() {
        return chart;
    }

    public void setChart(PassengerChartBean chart) {
        this.chart = chart;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's list. It
     * stays null until setS_chart is called.
     */
    public List<PassengerSChartBean> getS_chart() {
        return s_chart;
    }

    public void setS_chart(List<PassengerSChartBean> s_chart) {
        this.s_chart = s_chart;
    }

    private List<PassengerSChartBean> s_chart;

    public PassengerGraphicBean getGraphic() {
        return graphic;
    }

    public void setGraphic(PassengerGraphicBean graphic) {
        this.graphic = graphic;
    }

    public PassengerSGraphicBean getGraphic2() {
        return graphic2;
    }

    public void setGraphic2(PassengerSGraphicBean graphic2) {
        this.graphic2 = graphic2;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
