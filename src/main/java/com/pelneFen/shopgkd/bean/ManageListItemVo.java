/*
 * Row of seven strings plus a longClick flag. The strings have getters only, and longClick alone
 * has a setter, so it is the one piece of state callers change after the row is filled. It starts
 * false for every new instance.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ManageListItemVo implements Serializable {

    private String id;
    private String org_id;
    private String role_id;
    private String real_name;
    private String role_name;
    private String phone;
    private String is_complete;
    private boolean longClick;

    public String getId() {
        return id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }
}
