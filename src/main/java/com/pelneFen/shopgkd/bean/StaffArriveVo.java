/*
 * Page of StaffArriveItemVo rows with an int total count, which reads 0 when absent, and a guest
 * count kept as a string.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class StaffArriveVo implements Serializable {

    private int total_count;
    private String guest_count;
    private List<StaffArriveItemVo> list;

    public int getTotal_count() {
        return total_count;
    }

    public String getGuest_count() {
        return guest_count;
    }

    public List<StaffArriveItemVo> getList() {
        return list;
    }
}
