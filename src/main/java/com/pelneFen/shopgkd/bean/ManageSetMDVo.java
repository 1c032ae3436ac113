/*
 * Wraps a list of ManageSetMDItemVo rows, returned by reference, or null when unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class ManageSetMDVo implements Serializable {

    private List<ManageSetMDItemVo> lists;

    public List<ManageSetMDItemVo> getLists() {
        return lists;
    }
}
