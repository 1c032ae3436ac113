/*
 * Carries four visitor fields as strings, a token string and a list of MyVoicItemVo entries under
 * card_greeting. Every field is a plain property with no checks and no default other than null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class MyVoicVo implements Serializable {


    /**
     * These four visitor fields are strings here, while SettingSwitchVo holds fields with the same
     * names as ints. Moving values between the two classes needs an explicit conversion.
     */
    private String blacklist_visitor;
    private String new_visitor;
    private String frequent_visitor;
    private String member_visitor;
    private String token;
    /**
     * The list is kept by reference, so a caller that changes it after setCard_greeting also
     * changes this object.
     */
    private List<MyVoicItemVo> card_greeting;

    public String getBlacklist_visitor() {
        return blacklist_visitor;
    }

    public void setBlacklist_visitor(String blacklist_visitor) {
        this.blacklist_visitor = blacklist_visitor;
    }

    public String getNew_visitor() {
        return new_visitor;
    }

    public void setNew_visitor(String new_visitor) {
        this.new_visitor = new_visitor;
    }

    public String getFrequent_visitor() {
        return frequent_visitor;
    }

    public void setFrequent_visitor(String frequent_visitor) {
        this.frequent_visitor = frequent_visitor;
    }

    public String getMember_visitor() {
        return member_visitor;
    }

    public void setMember_visitor(String member_visitor) {
        this.member_visitor = member_visitor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<MyVoicItemVo> getCard_greeting() {
        return card_greeting;
    }

    public void setCard_greeting(List<MyVoicItemVo> card_greeting) {
        this.card_greeting = card_greeting;
    }

}
