/*
 * Hashes a string to the 32-character lowercase hex MD5 used to sign requests.
 */
package com.pelneFen.shopgkd.utils;

import java.security.MessageDigest;

public class MD5Util {

    /** Lowercase hex md5 of the string's UTF-8 bytes. */
    public static String getMD5String(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // & 0xff turns the signed byte into 0-255, so -1 prints as "ff". %02x keeps a
                // leading zero, e.g. 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
