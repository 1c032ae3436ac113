/*
 * Write-only search query of limit, page and org id strings plus a nested JumpCustomerBean. It has
 * no getters, and setSearch stores the JumpCustomerBean reference as given, without copying it.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SearchInfoVo implements Serializable {

    private String limit;
    private String page;
    private String org_id;
    private JumpCustomerBean search;

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setSearch(JumpCustomerBean search) {
        this.search = search;
    }
}
