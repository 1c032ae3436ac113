/*
 * Pair of accept and response strings with getters only; each is null when not supplied.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SecretBean implements Serializable {

    private String accept;
    private String response;

    public String getAccept() {
        return accept;
    }

    public String getResponse() {
        return response;
    }
}
