/*
 * Generic response envelope of an int status, a message string and an untyped data Object, which
 * callers must cast or convert themselves.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class _ResponseVo implements Serializable {

    private int status;
    private String message;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
