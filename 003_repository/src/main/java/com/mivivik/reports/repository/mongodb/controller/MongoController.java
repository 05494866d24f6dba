/*
 * REST endpoints under the mongo path that delegate to three injected services. They return
 * field-name sets for tickets and assets, each taking a count from the path, and table metadata.
 * That metadata either passes through the metadata service's save methods and is returned, or is
 * looked up by table name. The fields endpoint picks a NoSQL or a MySQL path from the dbtype
 * parameter.
 */
package com.mivivik.reports.repository.mongodb.controller;

import com.mivivik.reports.repository.mongodb.model.tablemetadata.TableMetaData;
import com.mivivik.reports.repository.mongodb.service.AssetService;
import com.mivivik.reports.repository.mongodb.service.TableMetaDataService;
import com.mivivik.reports.repository.mongodb.service.TicketService;

import java.util.Set;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("mongo")
public class MongoController {

	private TicketService ticketService;

	private AssetService assetService;

	private TableMetaDataService tableMetaDataService;

	public MongoController(TicketService ticketService, AssetService assetService,
			TableMetaDataService tableMetaDataService) {
		this.ticketService = ticketService;
		this.assetService = assetService;
		this.tableMetaDataService = tableMetaDataService;
	}

	@GetMapping("ticketkeys/{count}")
	public Set<String> getTicketFields(@PathVariable Integer count) {
		return ticketService.getTicketFields(count);
	}

	@GetMapping("assetkeys/{count}")
	public Set<String> getAssetFields(@PathVariable Integer count) {
		return assetService.getAssetFields(count);
	}

	@GetMapping("fields")
	public TableMetaData getTableFields(@RequestParam(required = true) String dbtype, @RequestParam(required = false) String table) {
		// The match ignores case, so nosql, NoSQL or NOSQL all take the NoSQL branch; any other
		// dbtype, including an unrecognised one, falls through to the MySQL branch.
		if ("nosql".equalsIgnoreCase(dbtype)) {
			return tableMetaDataService.saveNoSql(table);
		} else {
			// When table is absent, getMySqlTableFields is skipped and save receives null.
			return tableMetaDataService
					.save(table != null ? tableMetaDataService.getMySqlTableFields(table) : null);
		}
	}

	
	@GetMapping("table/{name}")
	public TableMetaData getByTableName(@PathVariable String name) {
		return tableMetaDataService.getByTableName(name);
	}
}
