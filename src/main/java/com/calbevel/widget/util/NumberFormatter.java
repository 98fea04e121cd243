package com.calbevel.widget.util;

/**
 * Checks and clean-up of typed or picked text: empty and blank tests, phone numbers without
 * separators, and coupon codes grouped by spaces.
 */
public class NumberFormatter {

	/**
	 * Length of a group of a formatted coupon code.
	 */
	private static final int GROUP = 4;

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True when s holds nothing but whitespace (or nothing).
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Trims s; a phone number (digits with spaces, dashes, parentheses or a plus) also loses those
	 * separators, so "+86 123-4567-8901" gives "8612345678901". Other text, such as a name, is
	 * only trimmed.
	 */
	public static String normalize(String s) {
		String trimmed = s.trim();
		if (trimmed.matches("[0-9 ()+\\-]*[0-9][0-9 ()+\\-]*")) {
			return trimmed.replaceAll("[^0-9]", "");
		}
		return trimmed;
	}

	/**
	 * True when s is already as format leaves it.
	 */
	public static boolean isFormatted(StringBuilder s) {
		StringBuilder formatted = new StringBuilder(s);
		format(formatted);
		return formatted.toString().equals(s.toString());
	}

	/**
	 * Regroups s in place: spaces are dropped, then one space is put after every GROUP characters
	 * except at the end, so "abcd efgh1" gives "abcd efgh 1".
	 */
	public static void format(StringBuilder s) {
		String plain = s.toString().replace(" ", "");
		s.setLength(0);
		for (int i = 0; i < plain.length(); i++) {
			if (i > 0 && i % GROUP == 0) {
				s.append(' ');
			}
			s.append(plain.charAt(i));
		}
	}
}
