package com.pelneFen.shopgkd.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapSort {

    /** The same entries ordered by key (String natural order), as the sign string is built from. */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        return map == null ? new TreeMap<String, String>() : new TreeMap<String, String>(map);
    }
}
