/*
 * JPA entity pairing the name of a live table with the name of the table that holds its archived
 * rows, one pair per row of active_archive_table_mapping.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An ITSM table and the table its archived rows are kept in.
 */
@Entity
@Table(name = "active_archive_table_mapping")
public class ActiveArchiveTableMapping {

	/**
	 * The database identity column assigns the key on insert, so this Long stays null on a new
	 * instance until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String activeTableName;
	private String archiveTableName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getActiveTableName() {
		return activeTableName;
	}

	public void setActiveTableName(String activeTableName) {
		this.activeTableName = activeTableName;
	}

	public String getArchiveTableName() {
		return archiveTableName;
	}

	public void setArchiveTableName(String archiveTableName) {
		this.archiveTableName = archiveTableName;
	}
}
