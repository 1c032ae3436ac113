/*
 * Holds an id, url, thumbnail and date, all strings, so it covers ImageTime's url and date plus
 * two more fields, though it does not extend ImageTime.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ImageVedioTime implements Serializable {

    private String id;
    private String url;
    private String thumbnail;
    private String date;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDate() {
        return date;
    }
}
