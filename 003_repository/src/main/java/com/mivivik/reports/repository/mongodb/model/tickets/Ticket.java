/*
 * MongoDB document type with only a Long id and no accessors.
 */
package com.mivivik.reports.repository.mongodb.model.tickets;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Ticket {

	@Id
	private Long id;
}
