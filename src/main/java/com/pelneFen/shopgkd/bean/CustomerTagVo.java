/*
 * Holds two tag collections, an array and a list, each returned by reference and null when absent.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerTagVo implements Serializable {

    private String[] tag;
    private List<String> member_tag;

    public String[] getTag() {
        return tag;
    }

    public List<String> getMember_tag() {
        return member_tag;
    }
}
