/*
 * A named series: a name plus a list of data points kept as strings, so callers parse them before
 * numeric use.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;
import java.util.List;

public class CoordinateBean implements Serializable {

    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }
}
