/*
 * Wraps a single GraphicItemBean under the field data1, which is null until setData1 is called.
 */
package com.pelneFen.shopgkd.bean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;

import java.io.Serializable;

public class TargetGraphicBean implements Serializable {


    private GraphicItemBean data1;

    public GraphicItemBean getData1() {
        return data1;
    }

    public void setData1(GraphicItemBean data1) {
        this.data1 = data1;
    }
}
