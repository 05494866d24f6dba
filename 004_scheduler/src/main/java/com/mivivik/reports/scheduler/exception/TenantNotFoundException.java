/*
 * Unchecked error that setCurrentTenant throws when an unknown tenant id has no resolver. It maps
 * to HTTP 404 in Spring MVC.
 */
package com.mivivik.reports.scheduler.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND, reason = "{}{}Tenant Not fount please add and request{}{}")
public class TenantNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
