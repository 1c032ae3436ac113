/*
 * Shop entry with ten strings that have getters only and three booleans that all start false.
 * flags and longClick have setters, so callers change them on an instance that is already filled.
 * unclick has a getter but no setter, so it keeps the value it was filled with, or false by
 * default.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {

    private String id;
    private String shop_name;
    private String org_id;
    private String org_name;
    private String pid;
    private String role_id;
    private String role_name;
    /**
     * code, is_complete and is_bind are strings, not booleans, so any truth test on them is a
     * string comparison in the caller.
     */
    private String code;
    private String is_complete;
    private String is_bind;
    private boolean unclick;
    private boolean flags;
    private boolean longClick;

    public String getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getPid() {
        return pid;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getCode() {
        return code;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public boolean isUnclick() {
        return unclick;
    }

    public boolean isFlags() {
        return flags;
    }

    public void setFlags(boolean flags) {
        this.flags = flags;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }
}
