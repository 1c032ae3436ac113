/*
 * Read-only record with five string fields and three int fields, none assigned by the class
 * itself. Strings that are not supplied stay null, but ints that are not supplied read as 0, so a
 * 0 from getBlacklist, getCard_id or getCount_card can't be told apart from an absent value.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class CustomerAnalysisDataBean implements Serializable {

    private String name;
    private String value;
    private String key;
    private String rate;
    private String user_id;
    private int blacklist;
    private int card_id;
    private int count_card;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getRate() {
        return rate;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public int getCard_id() {
        return card_id;
    }

    public int getCount_card() {
        return count_card;
    }
}
