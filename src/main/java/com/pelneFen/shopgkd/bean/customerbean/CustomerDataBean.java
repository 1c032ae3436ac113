/*
 * Empty Serializable type that declares no fields or methods.
 */
package com.pelneFen.shopgkd.bean.customerbean;

import java.io.Serializable;

public class CustomerDataBean implements Serializable {
}
