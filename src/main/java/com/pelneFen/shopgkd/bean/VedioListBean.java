/*
 * Groups a list of ImageVedioTime entries under one date string, with the same shape as
 * PhotoListBean.
 */
package com.pelneFen.shopgkd.bean;

import java.util.List;

public class VedioListBean {


    String date;
    List<ImageVedioTime> lists;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ImageVedioTime> getLists() {
        return lists;
    }

    public void setLists(List<ImageVedioTime> lists) {
        this.lists = lists;
    }

    /**
     * The string is built by concatenation, so it shows "null" for a date or list left unset
     * instead of throwing.
     */
    @Override
    public String toString() {
        return "photoListBean{" +
                "date='" + date + '\'' +
                ", lists=" + lists +
                '}';
    }
}
