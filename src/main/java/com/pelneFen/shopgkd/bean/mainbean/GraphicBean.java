/*
 * Holds three GraphicItemBean slots with plain accessors; MainBean keeps one as its graphic,
 * beside a ChartBean whose slots use TurnoverItemBean instead.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;

public class GraphicBean implements Serializable{
	private GraphicItemBean passenger;
	/**
	 * data1 and data2 are set and read like passenger, with no rule tying the three together.
	 */
	private GraphicItemBean data1;
	private GraphicItemBean data2;

	public GraphicItemBean getPassenger() {
		return passenger;
	}

	public void setPassenger(GraphicItemBean passenger) {
		this.passenger = passenger;
	}
	public GraphicItemBean getData1() {
		return data1;
	}
	public void setData1(GraphicItemBean data1) {
		this.data1 = data1;
	}
	public GraphicItemBean getData2() {
		return data2;
	}
	public void setData2(GraphicItemBean data2) {
		this.data2 = data2;
	}
}
