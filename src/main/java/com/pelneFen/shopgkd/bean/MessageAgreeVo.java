/*
 * Pairs a string flag with a list of MessageAgreeListVo entries. Neither value is checked or
 * copied, and both stay null until set.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class MessageAgreeVo implements Serializable {


    private String flag;
    private List<MessageAgreeListVo> lists;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<MessageAgreeListVo> getLists() {
        return lists;
    }

    public void setLists(List<MessageAgreeListVo> lists) {
        this.lists = lists;
    }

}
