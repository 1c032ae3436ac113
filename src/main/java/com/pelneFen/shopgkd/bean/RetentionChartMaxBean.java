/*
 * Holds max_person and its datetime, both strings, so the count must be parsed before numeric use.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class RetentionChartMaxBean implements Serializable {

    private String max_person;
    private String datetime;

    public String getMax_person() {
        return max_person;
    }

    public String getDatetime() {
        return datetime;
    }
}
