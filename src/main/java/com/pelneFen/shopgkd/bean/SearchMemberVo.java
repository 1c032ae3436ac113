/*
 * Pair of value and point strings, read-only and null until set from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SearchMemberVo implements Serializable {

    private String value;
    private String point;

    public String getValue() {
        return value;
    }

    public String getPoint() {
        return point;
    }
}
