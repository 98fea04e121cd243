/*
 * Each parse method checks for null, trims, and calls the matching Java parser, turning a
 * NumberFormatException into its fallback. Empty or all-blank text fails that parse, so it gets
 * the fallback too. parseLong and parseFloat have no default overload and always fall back to 0.
 */
package com.calbevel.common.util;

/**
 * Parsing of numbers from text. Null, empty or unparsable text gives 0, or the default passed in;
 * nothing throws. Surrounding blanks are ignored. The toX names are the same as the parseX ones.
 */
public class NumberUtil {

    /**
     * Only null is replaced; any other string is returned as given.
     */
    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        // Null is checked first because trim would throw a NullPointerException, which the catch
        // below does not handle.
        if (s == null) {
            return defaultValue;
        }
        try {
            // " 12 " gives 12, while "12.5" or "3000000000" (past the int range) throws and gives
            // the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            // "12.0" gives 0, since Long.parseLong takes no decimal point.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0F;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0D);
    }

    public static double parseDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts "NaN", "Infinity" and a trailing d or f, so such
            // text is parsed rather than given the default.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The same as parseLong.
     */
    public static long parseNumber(String s) {
        return parseLong(s);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static long toLong(String s) {
        return parseLong(s);
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }
}
