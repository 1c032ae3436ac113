package com.pelneFen.shopgkd.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    /** Letters, digits and underscores only, with at least two of those three kinds. */
    private static final Pattern PASSWORD = Pattern.compile("^(?![a-zA-Z]+$)(?![0-9]+$)(?!_+$)\\w+$");

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
