package com.pririnia.login.exception;

/**
 * A one time password could not be generated or delivered.
 */
public class OtpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Why the OTP was not sent. */
	public enum OtpErrorCode {
		NO_EMAIL_ADDRESS, NO_MOBILE_NUMBER, DELIVERY_FAILED
	}

	private final OtpErrorCode otpErrorCode;

	public OtpException(OtpErrorCode otpErrorCode, String message, Throwable cause) {
		super(message, cause);
		this.otpErrorCode = otpErrorCode;
	}

	public OtpErrorCode getOtpErrorCode() {
		return otpErrorCode;
	}
}
