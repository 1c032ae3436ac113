/*
 * Read-only record of an id, card name and greeting text, all strings that stay null unless set
 * from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MyVoicItemVo implements Serializable {

    private String id;
    private String card_name;
    private String greeting;

    public String getId() {
        return id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getGreeting() {
        return greeting;
    }
}
