/*
 * MongoDB document type holding only a Long id; no accessors are declared.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class AssetPojo {

	@Id
	private Long id;
}
