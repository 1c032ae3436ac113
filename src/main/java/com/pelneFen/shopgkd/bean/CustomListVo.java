/*
 * Read-only string holder for one order: datetime, org_name, order number, price, item count and
 * avatar. It is Serializable, so instances can travel wherever Java serialization is used.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomListVo implements Serializable {

    private String datetime;
    private String org_name;
    private String order_no;
    private String order_price;
    private String item_count;
    private String avatar;

    public String getDatetime() {
        return datetime;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getItem_count() {
        return item_count;
    }

    public String getAvatar() {
        return avatar;
    }
}
