/*
 * Read-only order row of user id, real name, order number, price and datetime, all strings.
 * order_price must be parsed before arithmetic, and any unset field reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class OrderItemBean implements Serializable {

    private String user_id;
    private String real_name;
    private String order_no;
    private String order_price;
    private String datetime;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getDatetime() {
        return datetime;
    }
}
