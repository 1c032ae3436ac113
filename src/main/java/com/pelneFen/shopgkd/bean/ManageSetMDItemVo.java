/*
 * Row of org id, org name and a checked value. checked is a string, not a boolean, and it is the
 * only field with a setter, so callers update it in place.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ManageSetMDItemVo implements Serializable {

    private String org_id;
    private String org_name;
    private String checked;

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }
}
