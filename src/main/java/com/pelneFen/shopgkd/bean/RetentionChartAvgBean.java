/*
 * Wraps a list of RetentionChartAvgItemBean points, returned by reference, or null when unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class RetentionChartAvgBean implements Serializable {

    private List<RetentionChartAvgItemBean> data;

    public List<RetentionChartAvgItemBean> getData() {
        return data;
    }
}
