/*
 * Read-only record of an id, real name and role name, all strings that stay null unless supplied.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class WorkerBean implements Serializable {

    private String id;
    private String real_name;
    private String role_name;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRole_name() {
        return role_name;
    }
}
