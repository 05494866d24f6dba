/*
 * Unchecked error that answers with HTTP 400 and the fixed reason text when thrown out of a Spring
 * MVC handler.
 */
package com.mivivik.reports.scheduler.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "The given Database parameters are incorrect!")
public class InvalidDbPropertiesException extends RuntimeException {
}
