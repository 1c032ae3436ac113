/*
 * Page of MessageItemBean rows with a total count; total_count reads 0 when absent, and lists
 * reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private int total_count;
    private List<MessageItemBean> lists;

    public int getTotal_count() {
        return total_count;
    }

    public List<MessageItemBean> getLists() {
        return lists;
    }
}
