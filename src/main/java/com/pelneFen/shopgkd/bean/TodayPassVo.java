/*
 * Page of ToastGuestVo rows with an int total count, which reads 0 when absent, and a list that
 * reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class TodayPassVo implements Serializable {

    private int total_count;
    private List<ToastGuestVo> lists;

    public int getTotal_count() {
        return total_count;
    }

    public List<ToastGuestVo> getLists() {
        return lists;
    }
}
