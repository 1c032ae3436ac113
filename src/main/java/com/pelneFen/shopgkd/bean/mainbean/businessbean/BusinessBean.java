/*
 * Follows MainBean's layout with its own parts: a BusinessChartBean, a BusinessGuestBean under
 * new_old_chart, a BusinessGraphicBean and a token string. Accessors only store and return
 * references, with no checks, so a null part was never set.
 */
package com.pelneFen.shopgkd.bean.mainbean.businessbean;

import java.io.Serializable;

public class BusinessBean implements Serializable{
	private BusinessChartBean chart;
	private BusinessGuestBean new_old_chart;
	private BusinessGraphicBean graphic;
	private String token;

	public BusinessChartBean getChart() {
		return chart;
	}

	public void setChart(BusinessChartBean chart) {
		this.chart = chart;
	}

	public BusinessGuestBean getNew_old_chart() {
		return new_old_chart;
	}

	public void setNew_old_chart(BusinessGuestBean new_old_chart) {
		this.new_old_chart = new_old_chart;
	}

	public BusinessGraphicBean getGraphic() {
		return graphic;
	}

	public void setGraphic(BusinessGraphicBean graphic) {
		this.graphic = graphic;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
