package com.mivivik.reports.publish.exception;

/**
 * Failure of a publish service operation, with an optional message meant for the user.
 */
public class PublishServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String userMessage;

	public PublishServiceException(String message) {
		this(message, message);
	}

	public PublishServiceException(String message, String userMessage) {
		super(message);
		this.userMessage = userMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}
}
