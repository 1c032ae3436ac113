/*
 * Bundles a ChartBean, a GraphicBean and a token string into one serializable object; each setter
 * replaces the stored reference, and unset parts read back null.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;

public class MainBean implements Serializable{
	private ChartBean chart;
	private GraphicBean graphic;
	private String token;
	public ChartBean getChart() {
		return chart;
	}
	public void setChart(ChartBean chart) {
		this.chart = chart;
	}
	public GraphicBean getGraphic() {
		return graphic;
	}
	public void setGraphic(GraphicBean graphic) {
		this.graphic = graphic;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
