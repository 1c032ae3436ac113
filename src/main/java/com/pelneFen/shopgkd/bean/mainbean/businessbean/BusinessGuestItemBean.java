/*
 * Read-only triple of rate, price and personnel strings, each null when unset and parsed by
 * callers for numeric use.
 */
package com.pelneFen.shopgkd.bean.mainbean.businessbean;

import java.io.Serializable;

public class BusinessGuestItemBean implements Serializable {

    private String rate;
    private String price;
    private String personnel;

    public String getRate() {
        return rate;
    }

    public String getPrice() {
        return price;
    }

    public String getPersonnel() {
        return personnel;
    }
}
