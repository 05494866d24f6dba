/*
 * Wraps a collection of publish metadata entries so it serializes as a JSON object whose single
 * field is named reports.
 */
package com.mivivik.reports.publish.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.List;

public class ReportDetailsDto {
	
	@JsonProperty("reports")
	private Collection<PublishMetadataDto> reports;
	
	public ReportDetailsDto(){
	}

	/**
	 * Accepts a List but stores it, uncopied, as the wider Collection type.
	 */
	public ReportDetailsDto(List<PublishMetadataDto> reports) {
		this.reports = reports;
	}
	

	public Collection<PublishMetadataDto> getReports() {
		return reports;
	}


	public void setReports(Collection<PublishMetadataDto> reports) {
		this.reports = reports;
	}
	
}
