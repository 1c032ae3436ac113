/*
 * Describes one time_slot together with a count_guest and a compare_rate, all kept as strings.
 * Arithmetic on count_guest or compare_rate needs them parsed first, and parsing fails on
 * non-numeric text.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class StaffSuggestItemVo implements Serializable {


    private String time_slot;
    private String count_guest;
    private String compare_rate;

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public String getCount_guest() {
        return count_guest;
    }

    public void setCount_guest(String count_guest) {
        this.count_guest = count_guest;
    }

    public String getCompare_rate() {
        return compare_rate;
    }

    public void setCompare_rate(String compare_rate) {
        this.compare_rate = compare_rate;
    }
}
