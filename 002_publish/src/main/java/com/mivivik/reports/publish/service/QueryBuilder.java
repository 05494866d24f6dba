/*
 * Contract for building a report query from UI publish metadata and RPT components that share one
 * column type E, a TableColumnsDto subtype, for a tenant; failures are thrown as
 * PublishServiceException.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.RPTComponents;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;
import com.mivivik.reports.publish.exception.PublishServiceException;

public interface QueryBuilder<E extends TableColumnsDto> {

	void buildReportQuery(UiPublishMetadata<E> publishMetadata, RPTComponents<E> component, String tenantId) throws PublishServiceException;

}
