/*
 * Holds the pieces of a query template: a format string, a default where clause, an invisible
 * filter query and two flags. They are filled either all at once by the five-argument constructor
 * or one by one through the setters.
 */
package com.mivivik.reports.publish.dto;

public class QueryTemplate {

	String defaultWhereClause;
	String queryFormat;
	String invisibleFilterQuery;
	boolean combinedQuery;
	boolean onlyFixedFieldQuery;
	
	/**
	 * The argument order differs from the field order: queryFormat comes before
	 * defaultWhereClause. Both are Strings, so swapping them still compiles but stores each value
	 * in the other's field.
	 */
	public QueryTemplate(String queryFormat , String defaultWhereClause , boolean combinedQuery , boolean onlyFixedFieldQuery , String invisibleFilterQuery) {
		this.defaultWhereClause= defaultWhereClause;
		this.queryFormat = queryFormat;
		this.combinedQuery = combinedQuery;
		this.onlyFixedFieldQuery = onlyFixedFieldQuery;
		this.invisibleFilterQuery=invisibleFilterQuery;
	}
	
	/**
	 * Leaves the strings null and both flags false.
	 */
	public QueryTemplate() {
	}
	
	public String getDefaultWhereClause() {
		return defaultWhereClause;
	}
	public void setDefaultWhereClause(String defaultWhereClause) {
		this.defaultWhereClause = defaultWhereClause;
	}
	public String getQueryFormat() {
		return queryFormat;
	}
	public void setQueryFormat(String queryFormat) {
		this.queryFormat = queryFormat;
	}

	public boolean isCombinedQuery() {
		return combinedQuery;
	}

	public void setCombinedQuery(boolean combinedQuery) {
		this.combinedQuery = combinedQuery;
	}

	public boolean isOnlyFixedFieldQuery() {
		return onlyFixedFieldQuery;
	}

	public void setOnlyFixedFieldQuery(boolean onlyFixedFieldQuery) {
		this.onlyFixedFieldQuery = onlyFixedFieldQuery;
	}

	public String getInvisibleFilterQuery() {
		return invisibleFilterQuery;
	}

	public void setInvisibleFilterQuery(String invisibleFilterQuery) {
		this.invisibleFilterQuery = invisibleFilterQuery;
	}
	
	
}
