/*
 * Bundles what one edit page of a report needs into a single response object: the report, its page
 * summary and template fields, and lists of stored procedures, their parameters and RPT filters.
 * Nothing ties the lists to the report; each is set on its own and stays null unless a caller
 * fills it.
 */
package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.dto.StoredProcedureParamsDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;

import java.util.List;

/**
 * What the edit page of a report needs: the report, its summary, the template fields and, by type, procedures or RPT filters.
 */
public class UiPublishMetaEditDto {

	/**
	 * Typed as Object, so any report representation fits here and readers must cast it to the type
	 * the caller stored.
	 */
	private Object uiPublishMetadata;
	private UiPublishPageView uiPublishPageView;
	private UiTemplateFieldsDto uiTemplateFieldsDto;
	/**
	 * The lists are stored by reference, so later changes by the caller to a passed list show
	 * through the getters.
	 */
	private List<String> availableStoredProcedures;
	private List<StoredProcedureParamsDto> availableSpParams;
	private List<TableColumnsDto> rptFilters;

	public Object getUiPublishMetadata() {
		return uiPublishMetadata;
	}

	public void setUiPublishMetadata(Object uiPublishMetadata) {
		this.uiPublishMetadata = uiPublishMetadata;
	}

	public UiPublishPageView getUiPublishPageView() {
		return uiPublishPageView;
	}

	public void setUiPublishPageView(UiPublishPageView uiPublishPageView) {
		this.uiPublishPageView = uiPublishPageView;
	}

	public UiTemplateFieldsDto getUiTemplateFieldsDto() {
		return uiTemplateFieldsDto;
	}

	public void setUiTemplateFieldsDto(UiTemplateFieldsDto uiTemplateFieldsDto) {
		this.uiTemplateFieldsDto = uiTemplateFieldsDto;
	}

	public List<String> getAvailableStoredProcedures() {
		return availableStoredProcedures;
	}

	public void setAvailableStoredProcedures(List<String> availableStoredProcedures) {
		this.availableStoredProcedures = availableStoredProcedures;
	}

	public List<StoredProcedureParamsDto> getAvailableSpParams() {
		return availableSpParams;
	}

	public void setAvailableSpParams(List<StoredProcedureParamsDto> availableSpParams) {
		this.availableSpParams = availableSpParams;
	}

	public List<TableColumnsDto> getRptFilters() {
		return rptFilters;
	}

	public void setRptFilters(List<TableColumnsDto> rptFilters) {
		this.rptFilters = rptFilters;
	}
}
