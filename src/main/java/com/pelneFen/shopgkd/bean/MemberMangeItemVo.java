/*
 * Pair of name and value strings, both read-only and null until set from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MemberMangeItemVo implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
