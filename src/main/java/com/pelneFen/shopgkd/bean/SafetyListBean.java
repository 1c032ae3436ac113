/*
 * Describes one entry with an id, a name, a shop_id, the add_time and expired fields, two te_rtsp
 * values, a te_sn, a type and an is_fault value. Every field is a string with a public getter and
 * setter.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class SafetyListBean implements Serializable {


    /**
     * These fields have no access modifier, so classes in the same package can read or write them
     * directly without going through the setters.
     */
    String id;
    String name;
    String te_key;
    String shop_id;
    String add_time;
    /**
     * Flag-like values such as expired and is_fault are strings, so any check on them compares
     * text rather than testing a boolean, and null must be handled separately.
     */
    String expired;
    /**
     * te_rtsp_1 is declared before te_rtsp_0, and the two are independent strings with no link
     * enforced between them.
     */
    String te_rtsp_1;
    String te_rtsp_0;
    String te_sn;
    String type;
    String is_fault;

    public String getIs_fault() {
        return is_fault;
    }

    public void setIs_fault(String is_fault) {
        this.is_fault = is_fault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTe_key() {
        return te_key;
    }

    public void setTe_key(String te_key) {
        this.te_key = te_key;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getTe_rtsp_1() {
        return te_rtsp_1;
    }

    public void setTe_rtsp_1(String te_rtsp_1) {
        this.te_rtsp_1 = te_rtsp_1;
    }

    public String getTe_rtsp_0() {
        return te_rtsp_0;
    }

    public void setTe_rtsp_0(String te_rtsp_0) {
        this.te_rtsp_0 = te_rtsp_0;
    }

    public String getTe_sn() {
        return te_sn;
    }

    public void setTe_sn(String te_sn) {
        this.te_sn = te_sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
