/*
 * Checked exception carrying a message and its underlying cause.
 */
package com.mivivik.reports.repository.exception;

public class TenantResolvingException extends Exception {

	public TenantResolvingException(Throwable th, String msg) {
		super(msg, th);
	}
	
}
