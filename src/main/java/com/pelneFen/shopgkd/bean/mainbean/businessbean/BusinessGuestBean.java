/*
 * Pairs two BusinessGuestItemBean slots, new_guest and old_guest, with plain accessors;
 * BusinessBean stores it as new_old_chart, and either slot is null until set.
 */
package com.pelneFen.shopgkd.bean.mainbean.businessbean;

import java.io.Serializable;

public class BusinessGuestBean implements Serializable{
	private BusinessGuestItemBean new_guest;
	private BusinessGuestItemBean old_guest;

	public BusinessGuestItemBean getNew_guest() {
		return new_guest;
	}
	public void setNew_guest(BusinessGuestItemBean new_guest) {
		this.new_guest = new_guest;
	}
	public BusinessGuestItemBean getOld_guest() {
		return old_guest;
	}
	public void setOld_guest(BusinessGuestItemBean old_guest) {
		this.old_guest = old_guest;
	}
}
