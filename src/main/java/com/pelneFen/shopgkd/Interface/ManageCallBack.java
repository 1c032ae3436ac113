package com.pelneFen.shopgkd.Interface;

/** Actions picked in a staff/shop management menu. */
public interface ManageCallBack {
    void setCallback(String role_id, String org_id, String id);

    void unBindCallback(String id);
}
