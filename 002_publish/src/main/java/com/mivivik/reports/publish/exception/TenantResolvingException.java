package com.mivivik.reports.publish.exception;

/**
 * Tenant Resolving Exception.
 */
public class TenantResolvingException extends Exception {

	/**
	 * If any exception or error occur while resolving Tenant id, it will throw
	 * this exception.
	 * 
	 * @param cause
	 *            - cause of exception
	 * @param message
	 *            - error message
	 */
	public TenantResolvingException(Throwable cause, String message) {
		// This is a checked exception, so callers must declare or catch it. The arguments reach
		// the superclass as message, then cause, the reverse of this constructor's order.
		super(message, cause);
	}
}
