/*
 * Crosstab settings for one column as a TableColumnsDto subtype, kept in fields of its own that
 * the overriding accessors read and write in place of the superclass versions.
 */
package com.mivivik.reports.publish.dto;

import java.util.List;

public class CrosstabDto extends TableColumnsDto{

	private static final long serialVersionUID = -6065851383265645517L;
	private String measureFunction;
	/**
	 * Stored by reference as given and never copied, so later changes to the caller's list show
	 * through here, and null stays null.
	 */
	private List<BucketDto> bucketRanges;
	private String fieldType;
	private String sortDirection;
	/**
	 * Nested object, held as given and possibly null.
	 */
	private StylingDto styling;
	
	@Override
	public String getSortDirection() {
		return sortDirection;
	}

	@Override
	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	@Override
	public String getMeasureFunction() {
		return measureFunction;
	}

	@Override
	public void setMeasureFunction(String measureFunction) {
		this.measureFunction = measureFunction;
	}

	@Override
	public String getFieldType() {
		return fieldType;
	}

	@Override
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	@Override
	public List<BucketDto> getBucketRanges() {
		return bucketRanges;
	}

	@Override
	public void setBucketRanges(List<BucketDto> bucketRanges) {
		this.bucketRanges = bucketRanges;
	}

	@Override
	public StylingDto getStyling() {
		return styling;
	}

	@Override
	public void setStyling(StylingDto styling) {
		this.styling = styling;
	}

	

}
