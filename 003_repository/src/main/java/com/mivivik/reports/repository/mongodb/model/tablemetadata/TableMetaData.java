package com.mivivik.reports.repository.mongodb.model.tablemetadata;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/** The fields of a SQL table or a NoSQL collection, kept for the report designer. */
@Document
public class TableMetaData {

	@Id
	private long id;
	private String tableName;
	private List<Columns> columns;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<Columns> getColumns() {
		return columns;
	}

	public void setColumns(List<Columns> columns) {
		this.columns = columns;
	}
}
