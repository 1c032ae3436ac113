/*
 * Holds one url string, exposed only through its getter.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class UpHeadVo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
