/*
 * Pairs a GraphicBean from the mainbean package with a list of StaffSuggestItemVo slots. Unlike
 * PingBean and RetentionBean, it uses GraphicBean instead of TargetGraphicBean and carries no
 * token.
 */
package com.pelneFen.shopgkd.bean;

import com.pelneFen.shopgkd.bean.mainbean.GraphicBean;

import java.io.Serializable;
import java.util.List;

public class StaffSuggestVo implements Serializable {


    private GraphicBean graphic;
    private List<StaffSuggestItemVo> slot;

    public GraphicBean getGraphic() {
        return graphic;
    }

    public void setGraphic(GraphicBean graphic) {
        this.graphic = graphic;
    }

    public List<StaffSuggestItemVo> getSlot() {
        return slot;
    }

    public void setSlot(List<StaffSuggestItemVo> slot) {
        this.slot = slot;
    }


}
