// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Price formatting: priceFormat(1234.5f, "###,##0.00") gives "1,234.50".
 */
public class CLPriceUtil {

	public static String priceFormat(float price, String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(price);
	}
}
