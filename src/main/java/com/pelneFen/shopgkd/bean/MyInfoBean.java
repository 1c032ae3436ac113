/*
 * Read-only record of a token, real name and avatar string, each null until filled from outside
 * the class.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MyInfoBean implements Serializable {

    private String token;
    private String real_name;
    private String avatar;

    public String getToken() {
        return token;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
