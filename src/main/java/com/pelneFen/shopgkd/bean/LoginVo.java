/*
 * Read-only result that groups a token string, a SecretBean, a UserBean and a ShopBean list. Each
 * getter returns the held object or null, so callers must check for null before reading into the
 * nested beans.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class LoginVo implements Serializable {

    private String token;
    private SecretBean secret;
    private UserBean user_info;
    private List<ShopBean> shop_list;

    public String getToken() {
        return token;
    }

    public SecretBean getSecret() {
        return secret;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public List<ShopBean> getShop_list() {
        return shop_list;
    }
}
