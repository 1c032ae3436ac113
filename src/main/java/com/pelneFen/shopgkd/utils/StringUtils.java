package com.pelneFen.shopgkd.utils;

/** The app's name for the base library's string helpers (isBlank). */
public class StringUtils extends elledor.zsw.baselibrary.util.StringUtils {
}
