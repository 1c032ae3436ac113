/*
 * Groups a list of ImageTime entries under one date string. toString prints both fields, and the
 * list is shown through the list's own toString.
 */
package com.pelneFen.shopgkd.bean;

import java.util.List;

public class PhotoListBean {


    String date;
    List<ImageTime> lists;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ImageTime> getLists() {
        return lists;
    }

    public void setLists(List<ImageTime> lists) {
        this.lists = lists;
    }

    /**
     * String concatenation prints "null" for an unset date or list instead of throwing.
     */
    @Override
    public String toString() {
        return "photoListBean{" +
                "date='" + date + '\'' +
                ", lists=" + lists +
                '}';
    }
}
