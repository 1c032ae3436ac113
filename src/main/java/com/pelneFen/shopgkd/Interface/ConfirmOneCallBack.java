package com.pelneFen.shopgkd.Interface;

/** Answer of a one-button confirmation dialog. */
public interface ConfirmOneCallBack {
    void yesCallback();
}
