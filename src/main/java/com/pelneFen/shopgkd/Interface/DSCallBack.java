package com.pelneFen.shopgkd.Interface;

/** Choice made in a two-option bottom popup: its first entry (pz, e.g. 拍照) or its second (xc, e.g. 相册). */
public interface DSCallBack {
    void pzCallback();

    void xcCallback();
}
