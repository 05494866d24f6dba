/*
 * Carries the inputs for building one report as a mutable bean: a main query string, several lists
 * of column descriptors typed by E, a data source object, naming and template strings, and two
 * selection flags. It has no logic of its own. Callers fill it either through the four-argument
 * constructor or through the no-argument one plus setters, then read it back through getters. It
 * is Serializable, and each list is held by reference rather than copied.
 */
package com.mivivik.reports.publish.dto;

import java.io.Serializable;
import java.util.List;

/**
 * E is bounded by TableColumnsDto, so all five lists share one element type and a caller reading
 * them needs no casts.
 */
public class RPTComponents<E extends TableColumnsDto> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly without going through the setters.
	 */
	String mainQuery;
	String reportExtension;
	List<E> selectedTableColumns;
	List<E> selectedFilters;
	List<E> fixedFieldForMetaDataColumns;
	List<E> additionalFieldForMetaDataColumns;
    List<E> defaultMetaDataColumns;
	CustomDataSource customDataSource;
	String reportName;

	String templateType;
	String templateBaseRpt;
	/**
	 * Both flags start false and change only through their setters; neither constructor touches
	 * them.
	 */
	boolean fixedFieldsSelected ;
	boolean additionalFieldsSelected ;

    public String getTemplateBaseRpt() {
		return templateBaseRpt;
	}

	public void setTemplateBaseRpt(String templateBaseRpt) {
		this.templateBaseRpt = templateBaseRpt;
	}
	/**
	 * Sets only the query, the two selected lists and the report name; every other reference field
	 * stays null and both flags stay false until set. The lists are stored as given, so later
	 * changes to the caller's lists show up here.
	 */
	public RPTComponents(String mainQuery, List<E> selectedTableColumns,
						 List<E> selectedFilters, String reportName) {
		this.mainQuery = mainQuery;
		this.selectedTableColumns = selectedTableColumns;
		this.selectedFilters = selectedFilters;
		this.reportName = reportName;
	}

	public RPTComponents() {
	}

	public CustomDataSource getCustomDataSource() {
		return customDataSource;
	}
	
	public void setCustomDataSource(CustomDataSource customDataSource) {
		this.customDataSource = customDataSource;
	}
	
	public String getMainQuery() {
		return mainQuery;
	}
	
	public void setMainQuery(String mainQuery) {
		this.mainQuery = mainQuery;
	}
	
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's
	 * state.
	 */
	public List<E> getSelectedTableColumns() {
		return selectedTableColumns;
	}
	
	public void setSelectedTableColumns(List<E> selectedTableColumns) {
		this.selectedTableColumns = selectedTableColumns;
	}
	
	public List<E> getSelectedFilters() {
		return selectedFilters;
	}
	
	public void setSelectedFilters(List<E> selectedFilters) {
		this.selectedFilters = selectedFilters;
	}
	
	public List<E> getFixedFieldForMetaDataColumns() {
		return fixedFieldForMetaDataColumns;
	}
	
	public void setFixedFieldForMetaDataColumns(List<E> fixedFieldForMetaDataColumns) {
		this.fixedFieldForMetaDataColumns = fixedFieldForMetaDataColumns;
	}
	
    public List<E> getAdditionalFieldForMetaDataColumns() {
        return additionalFieldForMetaDataColumns;
    }
    
    public void setAdditionalFieldForMetaDataColumns(
            List<E> additionalFieldForMetaDataColumns) {
        this.additionalFieldForMetaDataColumns = additionalFieldForMetaDataColumns;
    }



    public String getReportExtension() {
        return reportExtension;
    }

    public void setReportExtension(final String reportExtension) {
        this.reportExtension = reportExtension;
    }


    public String getReportName() {
        return reportName;
    }

    public void setReportName(final String reportName) {
        this.reportName = reportName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(final String templateType) {
        this.templateType = templateType;
    }

    public List<E> getDefaultMetaDataColumns() {
		return defaultMetaDataColumns;
	}
	
	public void setDefaultMetaDataColumns(List<E> defaultMetaDataColumns) {
		this.defaultMetaDataColumns = defaultMetaDataColumns;
	}


	public boolean isFixedFieldsSelected() {
		return fixedFieldsSelected;
	}

	public void setFixedFieldsSelected(boolean fixedFieldsSelected) {
		this.fixedFieldsSelected = fixedFieldsSelected;
	}
	public boolean isAdditionalFieldsSelected() {
		return additionalFieldsSelected;
	}

	public void setAdditionalFieldsSelected(boolean additionalFieldsSelected) {
		this.additionalFieldsSelected = additionalFieldsSelected;
	}
}
