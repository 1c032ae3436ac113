/*
 * Read-only record of a member id, real name and avatar string; the class never assigns these, so
 * each getter yields null until they are filled from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class DeviceUsersBean implements Serializable {

    private String member_id;
    private String real_name;
    private String avatar;

    public String getMember_id() {
        return member_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
