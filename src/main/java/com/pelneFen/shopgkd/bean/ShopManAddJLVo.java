/*
 * Read-only record of org id, role id and role name with a list of ShopManAddJLItemVo entries. The
 * list is returned by reference and is null when no entries were supplied.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class ShopManAddJLVo implements Serializable {

    private String org_id;
    private String role_id;
    private String role_name;
    private List<ShopManAddJLItemVo> shop_list;

    public String getOrg_id() {
        return org_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public List<ShopManAddJLItemVo> getShop_list() {
        return shop_list;
    }
}
