/*
 * Holds six GraphicItemBean slots with plain accessors, and BusinessBean holds one under graphic.
 * BusinessChartBean keeps the same six names with TurnoverItemBean as their type.
 */
package com.pelneFen.shopgkd.bean.mainbean.businessbean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;

import java.io.Serializable;

/**
 * Serializing an instance succeeds only if the GraphicItemBean in each non-null slot is
 * serializable. Without a declared serialVersionUID, changing the field list changes the derived
 * one, and older serialized copies stop reading back.
 */
public class BusinessGraphicBean implements Serializable{
	private GraphicItemBean turnover;
	private GraphicItemBean turnover_rate;
	private GraphicItemBean joint_rate;
	private GraphicItemBean unit_price;
	/**
	 * Each setter keeps the exact reference it is given, so one GraphicItemBean put into two slots
	 * is shared by both.
	 */
	private GraphicItemBean new_guest_contribution;
	private GraphicItemBean old_guest_contribution;

	public GraphicItemBean getTurnover() {
		return turnover;
	}
	public void setTurnover(GraphicItemBean turnover) {
		this.turnover = turnover;
	}
	public GraphicItemBean getTurnover_rate() {
		return turnover_rate;
	}
	public void setTurnover_rate(GraphicItemBean turnover_rate) {
		this.turnover_rate = turnover_rate;
	}
	public GraphicItemBean getJoint_rate() {
		return joint_rate;
	}
	public void setJoint_rate(GraphicItemBean joint_rate) {
		this.joint_rate = joint_rate;
	}
	public GraphicItemBean getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(GraphicItemBean unit_price) {
		this.unit_price = unit_price;
	}
	public GraphicItemBean getNew_guest_contribution() {
		return new_guest_contribution;
	}
	public void setNew_guest_contribution(GraphicItemBean new_guest_contribution) {
		this.new_guest_contribution = new_guest_contribution;
	}
	public GraphicItemBean getOld_guest_contribution() {
		return old_guest_contribution;
	}
	public void setOld_guest_contribution(GraphicItemBean old_guest_contribution) {
		this.old_guest_contribution = old_guest_contribution;
	}
}
