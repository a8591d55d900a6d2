// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.http;

/**
 * Raised instead of sending a request when the device has no network connection.
 */
public class CLInvalidNetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public CLInvalidNetworkException(String message) {
		super(message);
	}
}
