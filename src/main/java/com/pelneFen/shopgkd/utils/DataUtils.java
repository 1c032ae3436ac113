package com.pelneFen.shopgkd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date strings of the date pickers and the day/month stepping arrows. */
public class DataUtils {

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** The "yyyy-MM" or "yyyy-MM-dd" string moved by amount units of field, in the same pattern. */
    private static String shift(String date, String pattern, int field, int amount) {
        Calendar c = Calendar.getInstance();
        Date d = stringToDate(date, pattern);
        if (d != null) {
            c.setTime(d);
        }
        c.add(field, amount);
        return DateToString(c.getTime(), pattern);
    }

    /** The "yyyy-MM-dd" date that lies days before the given one (negative: after). */
    public static String getDateStr(String date, int days) {
        return shift(date, "yyyy-MM-dd", Calendar.DATE, -days);
    }

    /** The "yyyy-MM" month that lies months after the given one (negative: before). */
    public static String getDateStrMonth(String month, int months) {
        return shift(month, "yyyy-MM", Calendar.MONTH, months);
    }

    /** "MM-dd" of the "yyyy-MM-dd" date less days. */
    public static String getDateStrOnlyMonthDay(String date, int days) {
        return shift(date, "yyyy-MM-dd", Calendar.DATE, -days).substring(5);
    }

    public static String currentFormatDate(String pattern) {
        return DateToString(new Date(), pattern);
    }

    public static String getNowData(String pattern) {
        return currentFormatDate(pattern);
    }

    public static String getYesData(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return DateToString(c.getTime(), pattern);
    }

    /** null when the text does not match the pattern. */
    public static Date stringToDate(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String DateToString(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** Days from today back to this week's Monday (0 on Monday, -6 on Sunday). */
    public static int getMondayPlus() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day;
    }

    /** The calendar set to the first day of its month. */
    public static Calendar getStartMounth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** The calendar set to the first day of the month before. */
    public static Calendar getStartLastMounth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c;
    }

    /** The calendar set to the last day of the month before. */
    public static Calendar getEndLastMounth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DATE, -1);
        return c;
    }
}
