/*
 * Gathers eight string fields, gender, visit_time, order_count, is_member, price_count, order,
 * prop and search, into one serializable object with getters and setters and no validation.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SearchInfoSubVo implements Serializable {

    /**
     * Numeric-looking values such as order_count and price_count, and is_member too, are strings,
     * so any text, including null or empty, is accepted. Any sort on them compares text, which
     * puts "10" before "9".
     */
    private String gender;
    private String visit_time;
    private String order_count;
    private String is_member;
    private String price_count;
    /**
     * order and prop are plain strings, and nothing in this class limits what values they may
     * hold.
     */
    private String order;
    private String prop;
    private String search;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getPrice_count() {
        return price_count;
    }

    public void setPrice_count(String price_count) {
        this.price_count = price_count;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
