package com.calbevel.widget.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes cookie values safe to write after "name=": the value is percent-encoded as UTF-8, so
 * quotes, separators and non-ASCII text (such as the JSON of the user cookie) survive. The name
 * and the URL say which cookie of which site it is; they do not change the encoding.
 */
public class CookieCodec {

	/**
	 * A null value gives "".
	 */
	public static String encode(String name, String value, String url) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
