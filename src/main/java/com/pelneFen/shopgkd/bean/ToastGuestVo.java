/*
 * Read-only guest record of user id, real name, gender, age, card name and avatar. age is a
 * string, so callers parse it before comparing, and any unset field reads null.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class ToastGuestVo implements Serializable {

    private String user_id;
    private String real_name;
    private String gender;
    private String age;
    private String card_name;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
