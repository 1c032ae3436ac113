/*
 * Read-only message record of nine flat string fields plus a nested DataBean, which in turn holds
 * an InfoBean. Reading a role name goes through getData().getInfo().getRole_name(), and either
 * link can be null, so each step needs a null check. Both nested classes are static, so they can
 * be created and serialized without an outer instance. Both implement Serializable, so the whole
 * tree can be written with Java serialization.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class MessageItemBean implements Serializable {

    private String id;
    private String user_id;
    private String org_id;
    private String type;
    private String status;
    private String remark;
    /**
     * is_complete also exists in DataBean; the two are separate fields, and nothing here keeps
     * them equal.
     */
    private String is_complete;
    /**
     * add_time and add_datetime are separate string fields, and the class does no conversion
     * between them.
     */
    private String add_time;
    private String add_datetime;
    private DataBean data;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_datetime() {
        return add_datetime;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String real_name;
        private String avatar;
        private String manager_phone;
        private String request_datetime;
        private String shop_name;
        private String org_name;
        private String is_complete;
        private String bind_shop;
        private String bind_datetime;
        private InfoBean info;

        public String getTitle() {
            return title;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getManager_phone() {
            return manager_phone;
        }

        public String getRequest_datetime() {
            return request_datetime;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getBind_shop() {
            return bind_shop;
        }

        public String getBind_datetime() {
            return bind_datetime;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so it is referenced as
     * MessageItemBean.InfoBean.
     */
    public static class InfoBean implements Serializable {

        private String role_name;

        public String getRole_name() {
            return role_name;
        }
    }
}
