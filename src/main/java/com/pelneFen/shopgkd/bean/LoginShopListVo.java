/*
 * Wraps a list of ShopBean entries, returned as the same list object, or null when unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class LoginShopListVo implements Serializable {

    private List<ShopBean> shop_list;

    public List<ShopBean> getShop_list() {
        return shop_list;
    }
}
