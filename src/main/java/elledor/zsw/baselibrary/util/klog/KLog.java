/*
 * Logcat wrapper that tags each line with the calling class's simple name, or with an explicit
 * tag. It prefixes the message with the caller's file, line and method. json pretty-prints object
 * or array text with 4-space indentation before logging.
 */
package elledor.zsw.baselibrary.util.klog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 日志：标签为调用类名，带调用位置；json 格式化输出
public class KLog {
    /**
     * Messages are split into pieces of this many characters because logcat truncates long
     * entries. Only the first piece carries the location header.
     */
    private static final int CHUNK = 3000;

    public static void d(Object msg) {
        log(Log.DEBUG, null, String.valueOf(msg));
    }

    public static void e(Object msg) {
        log(Log.ERROR, null, String.valueOf(msg));
    }

    public static void json(String json) {
        log(Log.DEBUG, null, pretty(json));
    }

    public static void json(String tag, String json) {
        log(Log.DEBUG, tag, pretty(json));
    }

    private static String pretty(String json) {
        if (json == null) {
            return "Empty/Null json content";
        }
        String s = json.trim();
        try {
            if (s.startsWith("{")) {
                return new JSONObject(s).toString(4);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(4);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged as text instead of throwing.
            return "Invalid Json: " + s;
        }
        return s;
    }

    private static void log(int level, String tag, String msg) {
        // Index 2 skips log and the public method that called it, reaching the real caller. This
        // holds only while every public method calls log directly.
        StackTraceElement c = new Throwable().getStackTrace()[2];
        String cls = c.getClassName();
        cls = cls.substring(cls.lastIndexOf('.') + 1);
        // Inner and anonymous class names such as Outer$1 are cut to Outer.
        if (cls.indexOf('$') > 0) {
            cls = cls.substring(0, cls.indexOf('$'));
        }
        String head = "[ (" + c.getFileName() + ":" + c.getLineNumber() + ")#" + c.getMethodName() + " ] ";
        // The i == 0 test makes an empty message still print one line with the header.
        for (int i = 0; i == 0 || i < msg.length(); i += CHUNK) {
            Log.println(level, tag == null ? cls : tag, (i == 0 ? head : "") + msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }
}
