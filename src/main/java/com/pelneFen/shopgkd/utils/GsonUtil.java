package com.pelneFen.shopgkd.utils;

/** The base library's Gson helpers (mapToJson) under the name the older screens use. */
public class GsonUtil extends elledor.zsw.baselibrary.util.JsonUtil {

    public static String javabeanToJson(Object bean) {
        return getJsonString(bean);
    }
}
