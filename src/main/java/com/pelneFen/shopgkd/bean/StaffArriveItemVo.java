/*
 * Read-only staff arrival row of six strings; every getter returns null for a value not supplied.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class StaffArriveItemVo implements Serializable {

    private String real_name;
    private String role_name;
    private String visit_time;
    /**
     * count_guest and guest_count are two separate fields with near-identical names, and each
     * getter returns only its own field.
     */
    private String count_guest;
    private String guest_count;
    private String face;

    public String getReal_name() {
        return real_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public String getCount_guest() {
        return count_guest;
    }

    public String getGuest_count() {
        return guest_count;
    }

    public String getFace() {
        return face;
    }
}
