/*
 * JPA entity linking one template id to the field ids kept for it as one text value in
 * report_template_meta_mapping.
 */
package com.mivivik.reports.publish.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * The fields (report_template_fields ids, comma separated) of a report template.
 */
@Entity
@Table(name = "report_template_meta_mapping")
public class ReportTemplateMetaMapping {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	/**
	 * A plain number, not a relation; nothing here checks that the template exists.
	 */
	@Column(name = "template_id")
	private long templateId;
	/**
	 * Stored as one large-object string, so the reader has to split it into ids.
	 */
	@Lob
	@Column(name = "field_ids")
	private String fieldIds;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public String getFieldIds() {
		return fieldIds;
	}

	public void setFieldIds(String fieldIds) {
		this.fieldIds = fieldIds;
	}
}
