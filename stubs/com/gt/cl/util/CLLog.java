// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class CLLog {

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
