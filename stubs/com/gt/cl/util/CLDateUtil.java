// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing with a SimpleDateFormat pattern.
 */
public class CLDateUtil {

	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	/** Null when the text does not fit the pattern. */
	public static Date formatDate(String text, String pattern) {
		try {
			return text == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
