/*
 * Read-only user record of id, user_id, real name, gender and a MenuListVo list.
 * Constants.searchQX turns that list into "qx" flags, and a null list there means no flags are
 * stored.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    private String id;
    private String user_id;
    private String real_name;
    private String gender;
    private List<MenuListVo> menu_list;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getGender() {
        return gender;
    }

    public List<MenuListVo> getMenu_list() {
        return menu_list;
    }
}
