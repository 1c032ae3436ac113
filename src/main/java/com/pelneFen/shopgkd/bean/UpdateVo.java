/*
 * Holds a version string in the field named verson, a url and a list of update_info lines; all
 * read null when unset.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateVo implements Serializable {

    private String verson;
    private String url;
    private List<String> update_info;

    public String getVerson() {
        return verson;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUpdate_info() {
        return update_info;
    }
}
