/*
 * Wraps a ShopBean list, returned by reference, or null if unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class MyshopGSListVo implements Serializable {

    private List<ShopBean> list;

    public List<ShopBean> getList() {
        return list;
    }
}
