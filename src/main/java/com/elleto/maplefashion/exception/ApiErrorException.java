package com.elleto.maplefashion.exception;

/**
 * Raised by the parsers when a response's status is not "0". errorCode is the collapsed status
 * ("1" or "2"); errorMessage is the response's msg, which callers use as the error code.
 */
public class ApiErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMessage;

	public ApiErrorException() {
		super();
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
