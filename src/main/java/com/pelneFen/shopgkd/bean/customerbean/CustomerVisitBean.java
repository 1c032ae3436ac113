/*
 * Read-only visit record of datetime, price and avatar strings. price is text, and each field
 * reads null when unset.
 */
package com.pelneFen.shopgkd.bean.customerbean;

import java.io.Serializable;

public class CustomerVisitBean implements Serializable {

    private String datetime;
    private String price;
    private String avatar;

    public String getDatetime() {
        return datetime;
    }

    public String getPrice() {
        return price;
    }

    public String getAvatar() {
        return avatar;
    }
}
