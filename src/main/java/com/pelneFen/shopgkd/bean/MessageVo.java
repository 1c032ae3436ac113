/*
 * Request parameters that are mostly set, not read: org and shop ids, card ids, paging, a member
 * filter and a date range. org_id, shop_id, start_date and end_date have setters but no getters,
 * so this class can't read them back.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MessageVo implements Serializable {

    /**
     * Nothing here sets count, so it stays null unless it is filled from outside.
     */
    private Integer count;
    private String org_id;
    private String shop_id;
    private String[] card_id;
    private Integer page;
    private Integer limit;
    private String is_member;
    private String start_date;
    private String end_date;

    /**
     * Maps a null count to 0, so callers get a plain int and unboxing never throws
     * NullPointerException.
     */
    public int getCount() {
        return count == null ? 0 : count;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String[] getCard_id() {
        return card_id;
    }

    public void setCard_id(String[] card_id) {
        this.card_id = card_id;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * The int autoboxes into the Integer field, so getPage returns non-null after this call;
     * before any call it returns null.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
