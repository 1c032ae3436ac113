package com.pelneFen.shopgkd.Interface;

/** Answer of a two-button confirmation dialog. */
public interface ConfirmCallBack {
    void yesCallback();

    void noCallback();
}
