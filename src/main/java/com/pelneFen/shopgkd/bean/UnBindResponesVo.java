/*
 * Carries one list of MenuListVo entries and three lists of ShopBean entries, shop_list, org_list
 * and current_org. Each list is stored and returned by reference with no copying.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class UnBindResponesVo implements Serializable {


    private List<MenuListVo> menu_list;

    private List<ShopBean> shop_list;

    private List<ShopBean> org_list;

    /**
     * current_org is a list of ShopBean like the other two, so code that needs a single current
     * entry has to pick an element and handle an empty or null list.
     */
    private List<ShopBean> current_org;

    public List<MenuListVo> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<MenuListVo> menu_list) {
        this.menu_list = menu_list;
    }

    public List<ShopBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopBean> shop_list) {
        this.shop_list = shop_list;
    }

    public List<ShopBean> getOrg_list() {
        return org_list;
    }

    public void setOrg_list(List<ShopBean> org_list) {
        this.org_list = org_list;
    }

    public List<ShopBean> getCurrent_org() {
        return current_org;
    }

    public void setCurrent_org(List<ShopBean> current_org) {
        this.current_org = current_org;
    }

}
