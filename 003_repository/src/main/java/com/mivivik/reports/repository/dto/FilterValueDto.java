/*
 * Mutable holder of a filter value and its display text, filled through setters rather than a
 * constructor.
 */
package com.mivivik.reports.repository.dto;

public class FilterValueDto {
	private String value;
	private String text;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
