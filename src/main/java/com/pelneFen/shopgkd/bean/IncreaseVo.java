/*
 * Mutable request holder with a setter for every field, so callers fill org_id, section, type,
 * date and week before use. setType stores the array reference itself, so if the caller later
 * changes that array, getType shows the change.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class IncreaseVo implements Serializable {

    private String org_id;
    private String section;
    private String[] type;
    private String date;
    private String week;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
