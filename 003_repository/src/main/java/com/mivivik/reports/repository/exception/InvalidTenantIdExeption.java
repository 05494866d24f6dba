/*
 * Unchecked exception that Spring MVC maps to 400; the response carries the annotation's reason,
 * while the message constructor only affects the exception itself.
 */
package com.mivivik.reports.repository.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "DataSource not found for given tenant Id!")
public class InvalidTenantIdExeption  extends RuntimeException {
	
	public InvalidTenantIdExeption() {
		super();
	}

	public InvalidTenantIdExeption(String msg) {
		super(msg);
	}

}
