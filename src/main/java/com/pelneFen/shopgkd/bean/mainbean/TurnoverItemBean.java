/*
 * Read-only figure of value, unit, compare rate and is_rise, all strings. is_rise is text rather
 * than a boolean, so callers compare it as a string.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;

public class TurnoverItemBean implements Serializable {

    private String value;
    private String unit;
    private String compare_rate;
    private String is_rise;

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getCompare_rate() {
        return compare_rate;
    }

    public String getIs_rise() {
        return is_rise;
    }
}
