/*
 * Holds int switch fields for blacklist, greeting and visitor settings, plus shop_id, user_id and
 * key strings and a list of SettingSwitchItemVo entries under card_greeting. The int fields
 * default to 0 and the strings and list default to null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class SettingSwitchVo implements Serializable {

    /**
     * As ints, these fields read 0 when never set, so an unset switch can't be told apart from one
     * explicitly set to 0.
     */
    private int blacklist_visitor;
    private int blacklist_sound;

    private String shop_id;
    private String user_id;
    private String key;

    public int getBlacklist_sound() {
        return blacklist_sound;
    }

    public void setBlacklist_sound(int blacklist_sound) {
        this.blacklist_sound = blacklist_sound;
    }

    public int getBlacklist_visitor() {
        return blacklist_visitor;
    }

    public void setBlacklist_visitor(int blacklist_visitor) {
        this.blacklist_visitor = blacklist_visitor;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * greeting is declared here among the methods, and member_greeting, new_visitor,
     * frequent_visitor and member_visitor are declared further down. Where a field sits in the
     * class body has no effect on its value or default.
     */
    private int greeting;

    public int getGreeting() {
        return greeting;
    }

    public void setGreeting(int greeting) {
        this.greeting = greeting;
    }

    /**
     * This getter reads member_greeting before its declaration appears below, which Java allows
     * for instance fields used inside methods.
     */
    public int getMember_greeting() {
        return member_greeting;
    }

    public void setMember_greeting(int member_greeting) {
        this.member_greeting = member_greeting;
    }

    public int getNew_visitor() {
        return new_visitor;
    }

    public void setNew_visitor(int new_visitor) {
        this.new_visitor = new_visitor;
    }

    public int getFrequent_visitor() {
        return frequent_visitor;
    }

    public void setFrequent_visitor(int frequent_visitor) {
        this.frequent_visitor = frequent_visitor;
    }

    public int getMember_visitor() {
        return member_visitor;
    }

    public void setMember_visitor(int member_visitor) {
        this.member_visitor = member_visitor;
    }

    private int member_greeting;
    private int new_visitor;
    private int frequent_visitor;
    private int member_visitor;

    /**
     * card_greeting is stored by reference and stays null until set, unlike the int switches,
     * which start at 0.
     */
    private List<SettingSwitchItemVo> card_greeting;

    public List<SettingSwitchItemVo> getCard_greeting() {
        return card_greeting;
    }

    public void setCard_greeting(List<SettingSwitchItemVo> card_greeting) {
        this.card_greeting = card_greeting;
    }
}
