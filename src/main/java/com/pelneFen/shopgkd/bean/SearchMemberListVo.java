/*
 * Wraps a single list of SearchMemberVo entries. The list is stored and returned by reference and
 * is null until setList is called.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMemberListVo implements Serializable {


    private List<SearchMemberVo> list;

    public List<SearchMemberVo> getList() {
        return list;
    }

    public void setList(List<SearchMemberVo> list) {
        this.list = list;
    }
}
