/*
 * Wraps one list of CustomerAnalysisDataBean entries; getData returns that list object itself, or
 * null when none was set.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerAnalysisGraphicItemBean implements Serializable {

    private List<CustomerAnalysisDataBean> data;

    public List<CustomerAnalysisDataBean> getData() {
        return data;
    }
}
