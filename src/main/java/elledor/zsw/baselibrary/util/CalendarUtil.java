/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA. They format a Date, a Calendar or the
 * current time, parse text, shift a date by whole days, and count calendar days between two dates.
 * Each call creates its own formatter.
 */
package elledor.zsw.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 日期的格式化、解析与计算
public class CalendarUtil {
    /**
     * daysBetween formats and parses with this pattern to cut off the time of day.
     */
    public static String STR_FOMATER_DATA = "yyyy-MM-dd";

    public static String getDateDString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getCalDateString(Calendar calendar, String pattern) {
        return getDateDString(calendar.getTime(), pattern);
    }

    public static String getDateTimeNow(String pattern) {
        return getDateDString(new Date(), pattern);
    }

    // 解析失败返回 null
    public static Date getDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // date 之后第 days 天（负数为之前）
    public static Date getriqi(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls over month and year ends and accepts negative days.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    // 两个日期相差的天数（按日计，忽略时分秒）
    public static int daysBetween(Date start, Date end) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(STR_FOMATER_DATA, Locale.CHINA);
        // Formatting and then parsing drops the time of day, leaving midnight in the default time
        // zone.
        long a = f.parse(f.format(start)).getTime();
        long b = f.parse(f.format(end)).getTime();
        // Rounding rather than truncating absorbs 23- and 25-hour days. Example: midnight to
        // midnight across a 23-hour day is 82800000 ms, or 0.958 days, which rounds to 1. An end
        // before the start gives a negative count.
        return (int) Math.round((b - a) / 86400000d);
    }
}
