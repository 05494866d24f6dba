/*
 * Declares calls that run built-in scripts for a project and load a report's publish metadata as
 * crosstab data. No Spring Data interface is extended, so an implementing class supplies both.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.dto.CrosstabDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;

import org.springframework.stereotype.Repository;

@Repository
public interface InbuiltScriptQueryExecutorRepo {
	String callInbuiltScriptforNewProject(int projectId, String tenant_id);

	public UiPublishMetadata<CrosstabDto> getByReportLabelAndPI(String reportLabel, int projectId);
}
