/*
 * Org id and org name with a boolean flag. flag has the only setter, starts false, and is the
 * single field callers change after the object is filled.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MessageAgreeListVo implements Serializable {

    private String org_id;
    private String org_name;
    private boolean flag;

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
