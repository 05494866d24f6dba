package com.mivivik.reports.repository.dto;

/** One value of a report filter: the first column of the filter query is the value, the second its text. */
public class FilterValue {
	private String value;
	private String text;

	public FilterValue(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
}
