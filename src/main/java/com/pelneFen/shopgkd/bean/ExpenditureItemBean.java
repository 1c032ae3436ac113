/*
 * Read-only row of four strings: type, input time, price and reason. Price stays text, so callers
 * parse it before summing, and each getter returns null if its field is unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ExpenditureItemBean implements Serializable {

    private String type;
    private String input_time;
    private String price;
    private String reason;

    public String getType() {
        return type;
    }

    public String getInput_time() {
        return input_time;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }
}
