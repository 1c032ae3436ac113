/*
 * Order page: a total price kept as a string, plus the OrderItemBean rows. The total is not
 * computed from the rows here.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String total_price;
    private List<OrderItemBean> lists;

    public String getTotal_price() {
        return total_price;
    }

    public List<OrderItemBean> getLists() {
        return lists;
    }
}
