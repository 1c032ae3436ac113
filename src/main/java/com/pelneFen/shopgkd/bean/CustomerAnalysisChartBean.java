/*
 * Holds the headline customer counts for the analysis view as seven strings: members, old, total
 * and returning customers, returning guests, frequent visitors and total members. Each one has a
 * plain getter and setter.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomerAnalysisChartBean implements Serializable {
    /**
     * Counts are kept as strings, so a caller must parse them before doing arithmetic and must
     * handle null or non-numeric text itself.
     */
    private String member;
    private String old_customer;
    private String total_customer;
    private String return_customer;
    /**
     * return_guest is a separate field beside return_customer, and nothing here derives one from
     * the other.
     */
    private String return_guest;
    private String frequent_visitor;
    private String total_member;

    public String getFrequent_visitor() {
        return frequent_visitor;
    }

    public void setFrequent_visitor(String frequent_visitor) {
        this.frequent_visitor = frequent_visitor;
    }

    public String getTotal_member() {
        return total_member;
    }

    public void setTotal_member(String total_member) {
        this.total_member = total_member;
    }

    public String getReturn_guest() {
        return return_guest;
    }

    public void setReturn_guest(String return_guest) {
        this.return_guest = return_guest;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getTotal_customer() {
        return total_customer;
    }

    public void setTotal_customer(String total_customer) {
        this.total_customer = total_customer;
    }

    public String getReturn_customer() {
        return return_customer;
    }

    public void setReturn_customer(String return_customer) {
        this.return_customer = return_customer;
    }

    public String getOld_customer() {
        return old_customer;
    }

    public void setOld_customer(String old_customer) {
        this.old_customer = old_customer;
    }

}
