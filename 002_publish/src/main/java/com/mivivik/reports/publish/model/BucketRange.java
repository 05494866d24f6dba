/*
 * JPA entity for one bucket rule stored in bucket_range; it holds the rule only as strings and
 * does no comparing itself.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A bucket of a crosstab column: values matching operator and bounds are shown as displayText.
 */
@Entity
@Table(name = "bucket_range")
public class BucketRange {

	/**
	 * A primitive long, so a new unsaved instance has id 0 until the identity column assigns one.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;
	private String operator;
	/**
	 * Stored in columns rangeFrom and rangeTo instead of the field names; FROM is a reserved word
	 * in SQL, so the plain name could not be used unquoted.
	 */
	@Column(name = "rangeFrom")
	private String from;
	@Column(name = "rangeTo")
	private String to;
	private String displayText;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
}
