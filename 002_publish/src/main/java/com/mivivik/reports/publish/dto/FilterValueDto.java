/*
 * Serializable pair of a filter value and its display text.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;

/**
 * A value of a filter and the text shown for it.
 */
public class FilterValueDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String value;

	public FilterValueDto() {
	}

	/**
	 * Takes value first and text second, the reverse of the field order, so swapped arguments
	 * compile without complaint.
	 */
	public FilterValueDto(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
