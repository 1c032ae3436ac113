/*
 * Wraps one TargetGraphicBean, returned by getGraphic, or null when unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class TargetBean implements Serializable {

    private TargetGraphicBean graphic;

    public TargetGraphicBean getGraphic() {
        return graphic;
    }
}
