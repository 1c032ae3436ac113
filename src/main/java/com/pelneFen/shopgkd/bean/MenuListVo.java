/*
 * Holds one id string; Constants.searchQX stores a "qx" plus this id flag for each entry.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MenuListVo implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
