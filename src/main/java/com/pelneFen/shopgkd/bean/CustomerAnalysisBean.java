/*
 * Serializable container for one customer-analysis result. It groups a token string with a chart
 * bean of headline counts and a graphic bean of per-metric chart data. Each field is null until
 * its setter runs.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomerAnalysisBean implements Serializable {
    private String token;
    private CustomerAnalysisChartBean chart;
    private CustomerAnalysisGraphicBean graphic;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CustomerAnalysisChartBean getChart() {
        return chart;
    }

    public void setChart(CustomerAnalysisChartBean chart) {
        this.chart = chart;
    }

    public CustomerAnalysisGraphicBean getGraphic() {
        return graphic;
    }

    public void setGraphic(CustomerAnalysisGraphicBean graphic) {
        this.graphic = graphic;
    }
}
