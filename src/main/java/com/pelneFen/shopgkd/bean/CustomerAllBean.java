/*
 * Wraps a customer list result: total_count and search_count as strings, plus the lists of
 * CustomerAllListBean entries, all read through getters only.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerAllBean implements Serializable {

    private String total_count;
    private String search_count;
    private List<CustomerAllListBean> lists;

    public String getTotal_count() {
        return total_count;
    }

    public String getSearch_count() {
        return search_count;
    }

    public List<CustomerAllListBean> getLists() {
        return lists;
    }
}
