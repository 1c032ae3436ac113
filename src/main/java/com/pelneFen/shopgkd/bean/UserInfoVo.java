/*
 * Read-only record of an id, real name and avatar string, each null until filled from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class UserInfoVo implements Serializable {

    private String id;
    private String real_name;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
