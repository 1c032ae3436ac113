/*
 * Page of ManageListItemVo rows with a total count and a join string; total_count reads 0 when
 * absent, and lists reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class ManageListVo implements Serializable {

    private int total_count;
    private String join;
    private List<ManageListItemVo> lists;

    public int getTotal_count() {
        return total_count;
    }

    public String getJoin() {
        return join;
    }

    public List<ManageListItemVo> getLists() {
        return lists;
    }
}
