/*
 * Pair of id and name strings with getters only; both read null until set from outside.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class PositionBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
