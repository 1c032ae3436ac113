/*
 * Declares an empty class with no fields or behaviour.
 */
package com.pelneFen.shopgkd.wxapi;

public class WXEntryActivity  {
}
