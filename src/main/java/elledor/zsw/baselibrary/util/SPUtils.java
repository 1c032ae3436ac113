/*
 * Static access to one private SharedPreferences file named "sp". put picks the typed setter from
 * the runtime class of the value, and get picks the typed getter from the class of the default. A
 * value must therefore be read with a default of the same type it was written with. Every write is
 * committed with apply.
 */
package elledor.zsw.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

// 保存在 SharedPreferences 文件 "sp" 中的键值
public class SPUtils {
    public static final String FILE_NAME = "sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as its toString text, so it comes back as a String.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        editor.apply();
    }

    // 返回值类型与默认值相同
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // Reading a key stored as a different type makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null or other-typed default, the raw stored value is returned if the key is
        // present, whatever its type.
        return sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultObject;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
