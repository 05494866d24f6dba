/*
 * Mutable carrier pairing a map from a string key to lists of string-keyed rows with an
 * insertion-ordered set of labels; the fields are package-private and filled through the
 * no-argument constructor and the setters.
 */
package com.mivivik.reports.repository.dto;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ChartQueryExecutionRequest {
	Map<String, List<Map<String, String>>> queryResultSet;
	/**
	 * LinkedHashSet keeps labels in first-insertion order and silently drops duplicates.
	 */
	LinkedHashSet<String> labelSet;
	public ChartQueryExecutionRequest() {
		super();
	}
	public Map<String, List<Map<String, String>>> getQueryResultSet() {
		return queryResultSet;
	}
	public void setQueryResultSet(Map<String, List<Map<String, String>>> queryResultSet) {
		this.queryResultSet = queryResultSet;
	}
	public LinkedHashSet<String> getLabelSet() {
		return labelSet;
	}
	public void setLabelSet(LinkedHashSet<String> labelSet) {
		this.labelSet = labelSet;
	}
	@Override
	public String toString() {
		return "ChartQueryExecutionRequest [queryResultSet=" + queryResultSet + ", labelSet=" + labelSet + "]";
	}
	
	
}
