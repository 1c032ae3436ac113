/*
 * Named group holding a string list called line and a list of CoordinateBean series; nothing here
 * checks that the two lists match in size.
 */
package com.pelneFen.shopgkd.bean.mainbean;

import java.io.Serializable;
import java.util.List;

public class GraphicItemBean implements Serializable {

    private String name;
    private List<String> line;
    private List<CoordinateBean> data;

    public String getName() {
        return name;
    }

    public List<String> getLine() {
        return line;
    }

    public List<CoordinateBean> getData() {
        return data;
    }
}
