/*
 * Groups twelve named slots, each a TurnoverItemBean, with a getter and a setter per slot and no
 * logic; MainBean holds one of these as its chart. Setters store the given reference. The same
 * TurnoverItemBean can therefore sit in more than one slot, or be changed from outside after it is
 * set.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;

/**
 * Serializing an instance needs TurnoverItemBean to be serializable whenever a slot is non-null.
 * With no serialVersionUID declared, any change to the field list changes the derived one, and
 * older serialized copies no longer read back.
 */
public class ChartBean implements Serializable{
	private TurnoverItemBean frequent_visitor;
	private TurnoverItemBean member;
	private TurnoverItemBean return_guest;
	private TurnoverItemBean turnover;
	private TurnoverItemBean turnover_rate;
	private TurnoverItemBean operating_cost;
	private TurnoverItemBean expenditure;
	/**
	 * passenger also names a slot in GraphicBean, where its type is GraphicItemBean, so the two
	 * slots cannot take the same object.
	 */
	private TurnoverItemBean passenger;
	private TurnoverItemBean volume;
	private TurnoverItemBean volume_rate;
	private TurnoverItemBean unit_price;
	/**
	 * Unset slots stay null, and the getters return null without supplying a default.
	 */
	private TurnoverItemBean cumulative_month;

	public TurnoverItemBean getFrequent_visitor() {
		return frequent_visitor;
	}
	public void setFrequent_visitor(TurnoverItemBean frequent_visitor) {
		this.frequent_visitor = frequent_visitor;
	}
	public TurnoverItemBean getMember() {
		return member;
	}
	public void setMember(TurnoverItemBean member) {
		this.member = member;
	}
	public TurnoverItemBean getReturn_guest() {
		return return_guest;
	}
	public void setReturn_guest(TurnoverItemBean return_guest) {
		this.return_guest = return_guest;
	}
	public TurnoverItemBean getTurnover() {
		return turnover;
	}
	public void setTurnover(TurnoverItemBean turnover) {
		this.turnover = turnover;
	}
	public TurnoverItemBean getTurnover_rate() {
		return turnover_rate;
	}
	public void setTurnover_rate(TurnoverItemBean turnover_rate) {
		this.turnover_rate = turnover_rate;
	}
	public TurnoverItemBean getOperating_cost() {
		return operating_cost;
	}
	public void setOperating_cost(TurnoverItemBean operating_cost) {
		this.operating_cost = operating_cost;
	}
	public TurnoverItemBean getExpenditure() {
		return expenditure;
	}
	public void setExpenditure(TurnoverItemBean expenditure) {
		this.expenditure = expenditure;
	}
	public TurnoverItemBean getPassenger() {
		return passenger;
	}
	public void setPassenger(TurnoverItemBean passenger) {
		this.passenger = passenger;
	}
	public TurnoverItemBean getVolume() {
		return volume;
	}
	public void setVolume(TurnoverItemBean volume) {
		this.volume = volume;
	}
	public TurnoverItemBean getVolume_rate() {
		return volume_rate;
	}
	public void setVolume_rate(TurnoverItemBean volume_rate) {
		this.volume_rate = volume_rate;
	}
	public TurnoverItemBean getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(TurnoverItemBean unit_price) {
		this.unit_price = unit_price;
	}
	public TurnoverItemBean getCumulative_month() {
		return cumulative_month;
	}
	public void setCumulative_month(TurnoverItemBean cumulative_month) {
		this.cumulative_month = cumulative_month;
	}
}
