/*
 * Serializable wrapper around a single list of HmdList entries; the list stays null until setList
 * is called.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class CusHmdVo implements Serializable {
    private List<HmdList> list;

    public List<HmdList> getList() {
        return list;
    }

    public void setList(List<HmdList> list) {
        this.list = list;
    }
}
