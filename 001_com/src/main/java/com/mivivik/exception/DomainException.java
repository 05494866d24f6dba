package com.mivivik.exception;

/**
 * A failure of a domain operation, such as building the Sapphire apps token.
 */
public class DomainException extends Exception {

	private static final long serialVersionUID = 1L;

	public DomainException(String message, Throwable cause) {
		super(message, cause);
	}
}
