/*
 * Checked wrapper that keeps any tenant-resolver failure as its cause.
 */
package com.mivivik.reports.scheduler.exception;

public class TenantResolvingException extends Exception {
	
	public TenantResolvingException(Throwable cause, String message) {
		super(message, cause);
	}

}
