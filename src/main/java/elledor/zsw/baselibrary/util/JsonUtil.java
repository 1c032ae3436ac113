/*
 * Thin wrappers around one shared Gson instance that convert JSON text to objects and objects to
 * JSON text.
 */
package elledor.zsw.baselibrary.util;

import com.google.gson.Gson;

import java.util.Map;

// Gson 的 JSON 转换
public class JsonUtil {
    protected static final Gson GSON = new Gson();

    public static <T> T getObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    // 已解析的对象（如 data 的 Map）转成指定的实体
    public static <T> T getObjectFromObject(Object obj, Class<T> cls) {
        // A String is parsed as JSON text rather than serialized as a JSON string value.
        if (obj instanceof String) {
            return GSON.fromJson((String) obj, cls);
        }
        // Other objects, such as a Map already parsed from a response, go through a JSON tree so
        // Gson can rebuild them as cls without a text round trip.
        return GSON.fromJson(GSON.toJsonTree(obj), cls);
    }

    public static String getJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    public static String mapToJson(Map<String, String> map) {
        return GSON.toJson(map);
    }
}
