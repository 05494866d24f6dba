/*
 * Embeddable set of three style values, stored as columns of whichever entity embeds it.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Embeddable;

/**
 * Display style of a report column.
 */
@Embeddable
public class Styling {

	private String fontColor;
	private String backgroundColor;
	/**
	 * The colours and the font size are free strings, so units and formats are not checked here.
	 */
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
