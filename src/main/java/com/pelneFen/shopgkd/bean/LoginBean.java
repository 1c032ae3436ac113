/*
 * Holds the result of a login: a token, a SecretBean, the user's UserBean and the list of ShopBean
 * entries. The fields are package-private, so other classes in the bean package can read them
 * without accessors. Each field has a getter and setter. toString prints all four fields,
 * delegating to the nested objects' own toString and to the list's element-by-element form.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {

    String token;
    SecretBean secret;

    UserBean user_info;
    List<ShopBean> shop_list;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public List<ShopBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopBean> shop_list) {
        this.shop_list = shop_list;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public SecretBean getSecret() {
        return secret;
    }

    public void setSecret(SecretBean secret) {
        this.secret = secret;
    }



    @Override
    public String toString() {
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", secret=" + secret +
                ", user_info=" + user_info +
                ", shop_list=" + shop_list +
                '}';
    }
}
