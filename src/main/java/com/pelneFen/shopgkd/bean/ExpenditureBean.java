/*
 * Wraps a list of ExpenditureItemBean rows, returned as the same list object, or null if unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class ExpenditureBean implements Serializable {

    private List<ExpenditureItemBean> lists;

    public List<ExpenditureItemBean> getLists() {
        return lists;
    }
}
