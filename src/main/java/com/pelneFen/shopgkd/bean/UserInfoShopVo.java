/*
 * Self-nesting record: besides id, org id and role name, it holds a list of further
 * UserInfoShopVo. Instances therefore form a tree whose depth depends on the data, and an unset
 * list reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoShopVo implements Serializable {

    private String id;
    private String org_id;
    private String role_name;
    private List<UserInfoShopVo> lists;

    public String getId() {
        return id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public List<UserInfoShopVo> getLists() {
        return lists;
    }
}
