/*
 * Gets one call for each menu row tapped in MoreDialog, which then closes.
 */
package com.pelneFen.shopgkd.dialog;

public interface MoreCallBack {
    void increase();

    void trend();

    void weight();

    void saleDate();

    void than();

    void retention();

    void heightLow();
}
