/*
 * Collects eight TurnoverItemBean slots, with one getter and one setter each and no logic; the
 * item type comes from the mainbean package, the same one ChartBean uses.
 */
package com.pelneFen.shopgkd.bean.mainbean.businessbean;

import com.pelneFen.shopgkd.bean.mainbean.TurnoverItemBean;

import java.io.Serializable;

/**
 * Six slot names here also appear in BusinessGraphicBean, where their type is GraphicItemBean:
 * turnover, turnover_rate, unit_price, joint_rate and the two guest contributions. total_people
 * and turnover_count have no counterpart there. Nothing in code links the two classes, so renaming
 * a slot on one side leaves the pair out of step.
 */
public class BusinessChartBean implements Serializable{
	private TurnoverItemBean turnover;
	private TurnoverItemBean total_people;
	private TurnoverItemBean turnover_count;
	private TurnoverItemBean turnover_rate;
	private TurnoverItemBean unit_price;
	private TurnoverItemBean joint_rate;
	/**
	 * new_guest_contribution and old_guest_contribution are independent slots, and nothing here
	 * checks that both are set or relates their values.
	 */
	private TurnoverItemBean new_guest_contribution;
	private TurnoverItemBean old_guest_contribution;

	public TurnoverItemBean getTurnover() {
		return turnover;
	}
	public void setTurnover(TurnoverItemBean turnover) {
		this.turnover = turnover;
	}
	public TurnoverItemBean getTotal_people() {
		return total_people;
	}
	public void setTotal_people(TurnoverItemBean total_people) {
		this.total_people = total_people;
	}
	public TurnoverItemBean getTurnover_count() {
		return turnover_count;
	}
	public void setTurnover_count(TurnoverItemBean turnover_count) {
		this.turnover_count = turnover_count;
	}
	public TurnoverItemBean getTurnover_rate() {
		return turnover_rate;
	}
	public void setTurnover_rate(TurnoverItemBean turnover_rate) {
		this.turnover_rate = turnover_rate;
	}
	public TurnoverItemBean getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(TurnoverItemBean unit_price) {
		this.unit_price = unit_price;
	}
	public TurnoverItemBean getJoint_rate() {
		return joint_rate;
	}
	public void setJoint_rate(TurnoverItemBean joint_rate) {
		this.joint_rate = joint_rate;
	}
	public TurnoverItemBean getNew_guest_contribution() {
		return new_guest_contribution;
	}
	public void setNew_guest_contribution(TurnoverItemBean new_guest_contribution) {
		this.new_guest_contribution = new_guest_contribution;
	}
	public TurnoverItemBean getOld_guest_contribution() {
		return old_guest_contribution;
	}
	public void setOld_guest_contribution(TurnoverItemBean old_guest_contribution) {
		this.old_guest_contribution = old_guest_contribution;
	}
}
