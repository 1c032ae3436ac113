/*
 * Empty Serializable type with no fields, so serializing an instance carries no data.
 */
package com.pelneFen.shopgkd.bean;

import java.io.Serializable;

public class InvestmentItemBean implements Serializable {
}
