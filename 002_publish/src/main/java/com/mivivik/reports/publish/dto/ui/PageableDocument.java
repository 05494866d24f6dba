/*
 * Wraps one page of results with the paging figures given to its constructors; nothing here
 * computes or checks them, so the record count can differ from limit and total is whatever the
 * caller counted.
 */
package com.mivivik.reports.publish.dto.ui;

import java.util.List;
import java.util.Map;

/**
 * A page of records with the paging figures (and, for pre-shipped reports, the count of each template).
 */
public class PageableDocument<T> {

	private boolean success;
	private int limit;
	private int page;
	private long total;
	private List<T> records;
	/**
	 * Raw Map, so keys and values are unchecked and callers reading it into a typed map get an
	 * unchecked conversion.
	 */
	private Map templateCount;

	public PageableDocument(boolean success, int limit, int page, long total, List<T> records) {
		// Delegates to the six-argument constructor with a null template count, so pages built
		// this way return null from getTemplateCount.
		this(success, limit, page, total, records, null);
	}

	public PageableDocument(boolean success, int limit, int page, long total, List<T> records, Map templateCount) {
		this.success = success;
		this.limit = limit;
		this.page = page;
		this.total = total;
		this.records = records;
		this.templateCount = templateCount;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getRecords() {
		return records;
	}

	public void setRecords(List<T> records) {
		this.records = records;
	}

	public Map getTemplateCount() {
		return templateCount;
	}

	public void setTemplateCount(Map templateCount) {
		this.templateCount = templateCount;
	}
}
