/*
 * Maps one row of report_template_fields, which describes a column a report can offer. Each row
 * holds the column's source table and column, its display name and data type, SQL fragments for
 * filtering, joining, restricting and fetching values, and role, field and project ids. The class
 * holds state only: every getter and setter moves one field without checks. Because @Id sits on a
 * field, the persistence provider reads and writes the fields directly. The created and modified
 * stamps are set at construction, and the database fills in the id on insert.
 */
package com.mivivik.reports.publish.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "report_template_fields")
public class ReportTemplateFields implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not compute a version from the class shape, and
	 * adding fields does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is persisted: with IDENTITY the database generates the key during the
	 * insert, and the provider copies it back into this field.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private Integer id;
	
	@Column(name = "column_datatype")
	private String columnDatatype;

	@Column(name = "column_display_name")
	private String columnDisplayName;

	@Column(name = "column_display_selection")
	private String columnDisplaySelection;

	/**
	 * Held as text rather than a boolean, so any test on it has to compare strings.
	 */
	@Column(name = "is_aggregation_allowed")
	private String isAggregationAllowed;

	@Column(name = "column_name")
	private String columnName;

	@Column( name = "column_id_name")
	private String columnIdName;

	/**
	 * Holds the time the object was constructed, not the time it was saved, unless setCreated
	 * replaces it.
	 */
	@Column(nullable = false)
	private Date created = new Date();

	/**
	 * The large-object mapping lets this SQL text run past ordinary column length; joinQuery and
	 * queryForDisplayName use the same mapping.
	 */
	@Lob
	@Column(name = "filter_query")
	private String filterQuery;

	@Lob
	@Column(name = "join_query")
	private String joinQuery;

	/**
	 * Also set only at construction. Nothing in this class refreshes it when other fields change,
	 * so a caller that edits the entity has to call setModified itself.
	 */
	@Column(nullable = false)
	private Date modified = new Date();

	@Column(name = "table_name")
	private String tableName;

	@Column(name = "table_type")
	private String tableType;

	@Column(name = "where_clause")
	private String whereClause;

	@Column (name = "field_group_type")
	private String fieldGroupType;

	@Column(name = "access_role_id")
	private Integer accessRoleId;

	@Column (name = "field_id")
	private Integer fieldId;

	@Column(name = "project_id")
	private Integer projectId;

	@Lob
	@Column (name = "query_for_display_name")
	private String queryForDisplayName;

	/**
	 * Capped at 500 characters in generated schemas, unlike the large-object query fields around
	 * it.
	 */
	@Column (name = "value_query", length=500)
	private String valueQuery;

	/**
	 * Stored as a string, so sorting on it in the database is textual: "10" comes before "9".
	 */
	@Column (name = "display_order")
	private String displayOrder;

	@Column (name = "filter_display_selection")
	private String filterDisplaySelection;
	
	@Column (name = "module")
	private String module;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getColumnDatatype() {
		return columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getColumnDisplayName() {
		return columnDisplayName;
	}

	public void setColumnDisplayName(String columnDisplayName) {
		this.columnDisplayName = columnDisplayName;
	}

	public String getColumnDisplaySelection() {
		return columnDisplaySelection;
	}

	public void setColumnDisplaySelection(String columnDisplaySelection) {
		this.columnDisplaySelection = columnDisplaySelection;
	}

	public String getIsAggregationAllowed() {
		return isAggregationAllowed;
	}

	public void setIsAggregationAllowed(String isAggregationAllowed) {
		this.isAggregationAllowed = isAggregationAllowed;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Hands back the stored Date object itself, so a caller that mutates it changes this entity's
	 * value too.
	 */
	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	public String getJoinQuery() {
		return joinQuery;
	}

	public void setJoinQuery(String joinQuery) {
		this.joinQuery = joinQuery;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getFieldGroupType() {
		return fieldGroupType;
	}

	public void setFieldGroupType(String fieldGroupType) {
		this.fieldGroupType = fieldGroupType;
	}

	public Integer getAccessRoleId() {
		return accessRoleId;
	}

	public void setAccessRoleId(Integer accessRoleId) {
		this.accessRoleId = accessRoleId;
	}

	public Integer getFieldId() {
		return fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getQueryForDisplayName() {
		return queryForDisplayName;
	}

	public void setQueryForDisplayName(String queryForDisplayName) {
		this.queryForDisplayName = queryForDisplayName;
	}

	public String getValueQuery() {
		return valueQuery;
	}

	public void setValueQuery(String valueQuery) {
		this.valueQuery = valueQuery;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getFilterDisplaySelection() {
		return filterDisplaySelection;
	}

	public void setFilterDisplaySelection(String filterDisplaySelection) {
		this.filterDisplaySelection = filterDisplaySelection;
	}

	public String getColumnIdName() {
		return columnIdName;
	}

	public void setColumnIdName(String columnIdName) {
		this.columnIdName = columnIdName;
	}
}
