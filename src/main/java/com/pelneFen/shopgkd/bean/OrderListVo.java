/*
 * Write-only query holder: it has setters and no getters, so its values can only be read back by
 * reflection or serialization. org_id is an array, so one query can name several orgs, and the
 * array reference is stored as given.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class OrderListVo implements Serializable {

    private String[] org_id;
    private String start_date;
    private String end_date;
    private String type;
    private String search;
    /**
     * page and limit are strings here, unlike MessageVo's Integer fields, so callers pass them as
     * text.
     */
    private String page;
    private String limit;

    public void setOrg_id(String[] org_id) {
        this.org_id = org_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
