/*
 * Card name with an int flag. flag has the only setter and reads 0 until set, so 0 also stands for
 * an absent value.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SettingSwitchItemVo implements Serializable {

    private String card_name;
    private int flag;

    public String getCard_name() {
        return card_name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
