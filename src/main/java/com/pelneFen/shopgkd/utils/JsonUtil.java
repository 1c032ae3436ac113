package com.pelneFen.shopgkd.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The base library's Gson helpers, plus reading saved JSON back under a field name. */
public class JsonUtil extends elledor.zsw.baselibrary.util.JsonUtil {

    /** Parses json as the value of field key of a cls object, e.g. a saved shop array as LoginShopListVo.shop_list. */
    public static <T> T getObjectFromObject3(String json, Class<T> cls, String key) {
        JsonObject holder = new JsonObject();
        holder.add(key, new JsonParser().parse(json));
        return GSON.fromJson(holder, cls);
    }
}
