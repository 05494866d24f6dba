/*
 * Holds three display values of a column as plain text, so font size and colors are stored
 * unparsed and unchecked.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;

/**
 * Display style of a column; mirrors model Styling.
 */
public class StylingDto implements Serializable {

	/**
	 * Fixed at 1, so Java serialization keeps accepting earlier serialized instances after
	 * compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String fontColor;
	private String backgroundColor;
	private String fontSize;

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
}
