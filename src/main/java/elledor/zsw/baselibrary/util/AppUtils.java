/*
 * Reads the app's own version name and compares dotted version strings number by number.
 */
package elledor.zsw.baselibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package that is not found and a null versionName both give an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // v1 比 v2 新返回 1，旧返回 -1，相同返回 0
    public static int compareVersion(String v1, String v2) {
        // Segments are compared left to right, and a missing segment counts as 0. So "1.2" equals
        // "1.2.0", and "1.10" is newer than "1.9" because 10 > 9.
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        // Non-digits are stripped from each segment, so "3beta" reads as 3 and a segment with no
        // digits reads as 0. A digit run too long for int makes parseInt throw.
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
