/*
 * Pairs an average_person value with a date, both stored as strings, so any arithmetic or date
 * handling on them needs parsing first.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class RetentionChartAvgItemBean implements Serializable {


    private String average_person;
    private String date;

    public String getAverage_person() {
        return average_person;
    }

    public void setAverage_person(String average_person) {
        this.average_person = average_person;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
