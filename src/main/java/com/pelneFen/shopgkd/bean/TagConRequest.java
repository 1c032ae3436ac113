/*
 * Write-only request that names an org, a user and a tag list. It has setters only, and setTag
 * keeps the caller's list object rather than a copy.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class TagConRequest implements Serializable {

    private String org_id;
    private String user_id;
    private List<String> tag;

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
