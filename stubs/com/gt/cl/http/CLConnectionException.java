// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.http;

/**
 * A request that failed: no answer, a broken connection, an aborted request or an HTTP status
 * other than 200.
 */
public class CLConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/** statusCode is the HTTP status, or -1 when no answer was read. */
	public CLConnectionException(String message, int statusCode) {
		super(message + " (" + statusCode + ")");
	}
}
