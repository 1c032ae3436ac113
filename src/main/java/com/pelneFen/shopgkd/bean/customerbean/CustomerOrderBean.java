/*
 * Pairs a datetime string with a list of CustomerAnalysisDataBean entries, and CustomerDetailBean
 * keeps a list of these in order_lists; the string is stored as given and not parsed here.
 */
package com.pelneFen.shopgkd.bean.customerbean;

import com.pelneFen.shopgkd.bean.CustomerAnalysisDataBean;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderBean implements Serializable{
	private String datetime;
	private List<CustomerAnalysisDataBean> info;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<CustomerAnalysisDataBean> getInfo() {
		return info;
	}

	public void setInfo(List<CustomerAnalysisDataBean> info) {
		this.info = info;
	}
}
