/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.pelneFen.shopgkd.bean.mainbean.passengerbean;

import java.io.Serializable;

public class PassengerItemBean implements Serializable {
}
