/*
 * Unchecked exception for a tenant id that has no data source. Spring answers a thrown instance
 * with 400 Bad Request and the annotation's reason.
 */
package com.mivivik.reports.publish.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST,
        reason = "DataSource not found for given tenant Id!")
public class InvalidTenantIdExeption extends RuntimeException {

	public InvalidTenantIdExeption() {
	}

	/**
	 * The message stays on the exception for logs and callers. The HTTP reason is still the fixed
	 * annotation text.
	 */
	public InvalidTenantIdExeption(String msg) {
		super(msg);
	}

}
