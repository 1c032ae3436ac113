/*
 * Integer what-codes for Handler messages that refresh the UI.
 */
package com.pelneFen.shopgkd.baidulisten;

/**
 * 用于Handler刷新UI
 */

public interface MainHandlerConstant {
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    int PRINT = 0;
    int INIT_SUCCESS = 2;
}
