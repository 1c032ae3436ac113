/*
 * Read-only holder of one customer row: ten string fields that only their getters expose. The
 * class has no setter or constructor, so the fields can only be filled from outside by reflection
 * or deserialization, and any value not supplied stays null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomerAllListBean implements Serializable {

    private String user_id;
    /**
     * Price and visit count are strings, so callers must parse them before any arithmetic or
     * numeric sorting.
     */
    private String price_count;
    private String visit_date;
    private String visit_count;
    private String real_name;
    private String card_id;
    private String card_name;
    private String guest_type;
    private String gender;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getPrice_count() {
        return price_count;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getGuest_type() {
        return guest_type;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }
}
