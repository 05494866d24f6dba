/*
 * Mutable holder for one run of cells sharing the same data: the actual text, a start and end
 * span, an optional duplicate-data string, a column index and a parent row index. The three value
 * constructors fill progressively more of these. Fields they leave out keep Java defaults, null
 * for strings and 0 for ints.
 */
package com.mivivik.reports.repository.dto;

public class ExcelMergeDto {
	String actualData;
	int stratSpan;
	int endSpan;
	String excelDuplicateData;
	int columnIndex;
	int parentRowIndex;
	
	
	public ExcelMergeDto() {
		super();
	}
	public String getActualData() {
		return actualData;
	}
	public void setActualData(String actualData) {
		this.actualData = actualData;
	}
	public int getStratSpan() {
		return stratSpan;
	}
	public void setStratSpan(int stratSpan) {
		this.stratSpan = stratSpan;
	}
	public int getEndSpan() {
		return endSpan;
	}
	public void setEndSpan(int endSpan) {
		this.endSpan = endSpan;
	}
	public String getExcelDuplicateData() {
		return excelDuplicateData;
	}
	public void setExcelDuplicateData(String excelDuplicateData) {
		this.excelDuplicateData = excelDuplicateData;
	}
	
	
	public int getColumnIndex() {
		return columnIndex;
	}
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	public int getParentRowIndex() {
		return parentRowIndex;
	}
	public void setParentRowIndex(int parentRowIndex) {
		this.parentRowIndex = parentRowIndex;
	}
	public ExcelMergeDto(String actualData, int stratSpan, int endSpan) {
		super();
		this.actualData = actualData;
		this.stratSpan = stratSpan;
		this.endSpan = endSpan;
	}
	/**
	 * The only constructor that sets parentRowIndex; the three-argument form leaves both
	 * columnIndex and parentRowIndex at 0.
	 */
	public ExcelMergeDto(String actualData, int stratSpan, int endSpan, int columnIndex, int parentRowIndex) {
		super();
		this.actualData = actualData;
		this.stratSpan = stratSpan;
		this.endSpan = endSpan;
		this.columnIndex = columnIndex;
		this.parentRowIndex = parentRowIndex;
	}
	
	/**
	 * Leaves parentRowIndex at 0 and excelDuplicateData null.
	 */
	public ExcelMergeDto(String actualData, int stratSpan, int endSpan, int columnIndex) {
		super();
		this.actualData = actualData;
		this.stratSpan = stratSpan;
		this.endSpan = endSpan;
		this.columnIndex = columnIndex;
	}
	
	
}
