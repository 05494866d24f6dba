package com.mivivik.reports.publish.model;

import javax.persistence.Embeddable;

/**
 * A value of a filter and the text shown for it.
 */
@Embeddable
public class FilterValue {

	private String text;
	private String value;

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
