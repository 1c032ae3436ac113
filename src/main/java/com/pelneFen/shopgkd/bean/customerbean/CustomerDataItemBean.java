/*
 * Holds a single logo string, readable only through its getter.
 */
package com.pelneFen.shopgkd.bean.customerbean;

import java.io.Serializable;

public class CustomerDataItemBean implements Serializable {

    private String logo;

    public String getLogo() {
        return logo;
    }
}
