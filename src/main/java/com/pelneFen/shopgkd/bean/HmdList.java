/*
 * Read-only record of a creator uid, creation time and remark, all strings and null until set from
 * outside the class.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class HmdList implements Serializable {

    private String create_uid;
    private String create_time;
    private String remark;

    public String getCreate_uid() {
        return create_uid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }
}
