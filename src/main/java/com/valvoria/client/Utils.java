/*
 * Two static helpers: today's date as an eight-digit string in the default time zone, and a
 * null-or-empty string test.
 */
package com.valvoria.client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Today as yyyyMMdd, for example 20261216.
     */
    public static String getYyyyMmDD() {
        // Builds a new formatter on each call, so concurrent callers never share formatter state.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
