/*
 * True for null, empty or whitespace-only strings, checked after trimming.
 */
package elledor.zsw.baselibrary.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
