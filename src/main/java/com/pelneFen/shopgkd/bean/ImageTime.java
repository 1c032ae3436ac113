/*
 * Pairs a url string with a date string; the class assigns neither field.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ImageTime implements Serializable {

    private String url;
    private String date;

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
