package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.model.Document;
import com.mivivik.reports.publish.model.ReportAccess;

/**
 * A document to publish as the page sends it: the document, its metadata and its access.
 */
public class InputDoc {

	private Document biDoc;
	private UiMetaData metaData;
	private ReportAccess reportAccess;

	public Document getBiDoc() {
		return biDoc;
	}

	public void setBiDoc(Document biDoc) {
		this.biDoc = biDoc;
	}

	public UiMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(UiMetaData metaData) {
		this.metaData = metaData;
	}

	public ReportAccess getReportAccess() {
		return reportAccess;
	}

	public void setReportAccess(ReportAccess reportAccess) {
		this.reportAccess = reportAccess;
	}
}
