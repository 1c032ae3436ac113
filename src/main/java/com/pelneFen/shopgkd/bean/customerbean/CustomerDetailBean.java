/*
 * Holds one customer detail payload as plain fields with getters and setters, with nothing
 * computed: single items, lists of CustomerAnalysisDataBean, and lists of this package's order and
 * visit beans. Each setter stores the reference it is given, and each getter returns that same
 * reference. A list passed in therefore stays shared with the caller, and later changes to it show
 * up here. Every field is null until its setter runs, and no accessor checks for null.
 */
package com.pelneFen.shopgkd.bean.customerbean;

import com.pelneFen.shopgkd.bean.CustomerAnalysisCusBean;
import com.pelneFen.shopgkd.bean.CustomerAnalysisDataBean;
import com.pelneFen.shopgkd.bean.CustomerAnalysisInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Writing an instance with Java serialization works only if every non-null field, including the
 * List implementation stored, is serializable; any other object in a field makes the write fail.
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field therefore stops older serialized copies from reading back.
 */
public class CustomerDetailBean implements Serializable{
	private CustomerAnalysisDataBean greeting;
	private CustomerAnalysisDataBean tag;
	/**
	 * Field names keep their underscores and the accessors repeat them, as in getUser_guest, so
	 * bean-property tools see the property as user_guest.
	 */
	private CustomerAnalysisCusBean user_guest;
	private CustomerAnalysisCusBean user_order;
	private CustomerAnalysisInfoBean info;
	private CustomerAnalysisDataBean top;
	private String token;
	private List<CustomerAnalysisDataBean> group_top;
	private List<CustomerAnalysisDataBean> group_info_1;
	private List<CustomerAnalysisDataBean> group_info_2;
	/**
	 * Unlike group_info_1, 2 and 4, which are lists of CustomerAnalysisDataBean, this slot holds a
	 * single CustomerDataBean.
	 */
	private CustomerDataBean group_info_3;
	private List<CustomerAnalysisDataBean> group_info_4;
	private CustomerDataTagsBean group_info_tags;
	private List<CustomerAnalysisDataBean> order_info;
	/**
	 * order_lists and visit_list use this package's own bean types, while order_info and
	 * visit_info beside them are lists of CustomerAnalysisDataBean.
	 */
	private List<CustomerOrderBean> order_lists;
	private List<CustomerAnalysisDataBean> visit_info;
	private List<CustomerVisitBean> visit_list;

	public CustomerAnalysisDataBean getGreeting() {
		return greeting;
	}
	public void setGreeting(CustomerAnalysisDataBean greeting) {
		this.greeting = greeting;
	}
	public CustomerAnalysisDataBean getTag() {
		return tag;
	}
	public void setTag(CustomerAnalysisDataBean tag) {
		this.tag = tag;
	}
	public CustomerAnalysisCusBean getUser_guest() {
		return user_guest;
	}
	public void setUser_guest(CustomerAnalysisCusBean user_guest) {
		this.user_guest = user_guest;
	}
	public CustomerAnalysisCusBean getUser_order() {
		return user_order;
	}
	public void setUser_order(CustomerAnalysisCusBean user_order) {
		this.user_order = user_order;
	}
	public CustomerAnalysisInfoBean getInfo() {
		return info;
	}
	public void setInfo(CustomerAnalysisInfoBean info) {
		this.info = info;
	}
	public CustomerAnalysisDataBean getTop() {
		return top;
	}
	public void setTop(CustomerAnalysisDataBean top) {
		this.top = top;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public List<CustomerAnalysisDataBean> getGroup_top() {
		return group_top;
	}
	public void setGroup_top(List<CustomerAnalysisDataBean> group_top) {
		this.group_top = group_top;
	}
	public List<CustomerAnalysisDataBean> getGroup_info_1() {
		return group_info_1;
	}
	public void setGroup_info_1(List<CustomerAnalysisDataBean> group_info_1) {
		this.group_info_1 = group_info_1;
	}
	public List<CustomerAnalysisDataBean> getGroup_info_2() {
		return group_info_2;
	}
	public void setGroup_info_2(List<CustomerAnalysisDataBean> group_info_2) {
		this.group_info_2 = group_info_2;
	}
	public CustomerDataBean getGroup_info_3() {
		return group_info_3;
	}
	public void setGroup_info_3(CustomerDataBean group_info_3) {
		this.group_info_3 = group_info_3;
	}
	public List<CustomerAnalysisDataBean> getGroup_info_4() {
		return group_info_4;
	}
	public void setGroup_info_4(List<CustomerAnalysisDataBean> group_info_4) {
		this.group_info_4 = group_info_4;
	}
	public List<CustomerAnalysisDataBean> getOrder_info() {
		return order_info;
	}
	public void setOrder_info(List<CustomerAnalysisDataBean> order_info) {
		this.order_info = order_info;
	}
	public List<CustomerOrderBean> getOrder_lists() {
		return order_lists;
	}
	public void setOrder_lists(List<CustomerOrderBean> order_lists) {
		this.order_lists = order_lists;
	}
	public List<CustomerAnalysisDataBean> getVisit_info() {
		return visit_info;
	}
	public void setVisit_info(List<CustomerAnalysisDataBean> visit_info) {
		this.visit_info = visit_info;
	}
	public List<CustomerVisitBean> getVisit_list() {
		return visit_list;
	}
	public void setVisit_list(List<CustomerVisitBean> visit_list) {
		this.visit_list = visit_list;
	}
	public CustomerDataTagsBean getGroup_info_tags() {
		return group_info_tags;
	}
	public void setGroup_info_tags(CustomerDataTagsBean group_info_tags) {
		this.group_info_tags = group_info_tags;
	}
}
