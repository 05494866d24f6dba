/*
 * Persists one published MIS report definition as a JPA entity in the publish_mis_metadata table,
 * and Jackson uses the same fields as its JSON shape through their property names. Scalar settings
 * are stored in columns of this table, and the time filter's fields are embedded into it. Two
 * child collections, custom reports and permissions, are owned through cascading one-to-many links
 * with orphan removal. Timestamps are kept as minute-precision text from getDateTimeNow:
 * creationTime is fixed when the object is built, and the provider refreshes lastModified just
 * before each update. The two collection setters refill the list the provider already manages
 * rather than swapping in a new one.
 */
package com.mivivik.reports.publish.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.util.ObjectUtils;

@Entity
@Table(name = "publish_mis_metadata")
public class PublishMisMetadata {


    /**
     * Primitive long, so a new instance reads 0 until the database assigns the IDENTITY value,
     * which happens only when the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private long id;

    @Column
    @JsonProperty("reportName")
    private String reportName;

    @Column
    @JsonProperty("description")
    private String description;

    @Column
    @JsonProperty("department")
    private String department;

    @Column
    @JsonProperty("domain")
    private String domain;

    @Column
    @JsonProperty("generatedFileName")
    private String generatedFileName;

    /**
     * Primitive, so a fresh instance or a JSON body without this key gives false, never null; the
     * Boolean flags below can be null instead.
     */
    @Column
    @JsonProperty("inbuilt")
    private boolean inbuilt;

    @Column
    @JsonProperty("location")
    private String location;

    @Column
    @JsonProperty("module")
    private String module;

    @Column
    @JsonProperty("ou")
    private String ou;

    @Column
    @JsonProperty("node")
    private String node;

    @Column
    @JsonProperty("projectId")
    private String projectId;

    @Column
    @JsonProperty("firstPageTitle")
    private String firstPageTitle;

    @Column
    @JsonProperty("editIntroAndSummary")
    private Boolean editIntroAndSummary;

    @Column
    @JsonProperty("overrideTimePeriod")
    private Boolean overrideTimePeriod;

    public Boolean getOverrideTimePeriod() {
        return overrideTimePeriod;
    }

    public void setOverrideTimePeriod(Boolean overrideTimePeriod) {
        this.overrideTimePeriod = overrideTimePeriod;
    }

    public MisTimeFilter getMisTimeFilter() {
        return misTimeFilter;
    }

    public void setMisTimeFilter(MisTimeFilter misTimeFilter) {
        this.misTimeFilter = misTimeFilter;
    }

    @Column
    @JsonProperty("siteId")
    private String siteId;

    /**
     * The foreign key publish_mis_metadata_id lives in the child table. Cascade ALL saves and
     * deletes children with this row, and orphan removal deletes a child once it leaves this list.
     * The field has no initialiser, so getMisCustomReport returns null on a new instance until the
     * setter runs or a row is loaded.
     */
    @OneToMany(cascade=CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "publish_mis_metadata_id")
    private List<MISCustomReport> misCustomReport;

    /**
     * Lob maps this field to a large-text column rather than a plain string column, and the same
     * applies to summary and includedReports.
     */
    @Lob
    @Column
    @JsonProperty("introduction")
    private String introduction;

    @Lob
    @Column
    @JsonProperty("summary")
    private String summary;

    @Column
    @JsonProperty("createdBy")
    private String createdBy;

    @Column
    @JsonProperty("createdUser")
    private String createdUser;

    @Column
    @JsonProperty("updatedBy")
    private String updatedBy;

    /**
     * Embedded, so the time filter's own fields become columns of this table rather than a
     * separate row.
     */
    @Column
    @JsonProperty("misTimeFilter")
    @Embedded
    private MisTimeFilter misTimeFilter;

    @Lob
    @Column
    @JsonProperty("includedReports")
    private String includedReports;

    @Column
    @JsonProperty("excludeReportsForFilter")
    private String excludeReportsForFilter;

    public PublishMisMetadata()
    {
    }

    /**
     * The initialiser sets this when the object is built. updatable = false keeps the first
     * inserted value in the row even if the field changes later. With field access, loading a row
     * overwrites this initial value with the stored one.
     */
    @CreatedDate
    @Column(nullable = false, insertable = true, updatable = false)
    @JsonProperty("creationTime")
    private String creationTime = getDateTimeNow();

    /**
     * There is no setter, so the value comes only from the initialiser or from the stored row.
     */
    public String getCreationTime()
    {
        return creationTime;
    }

    /**
     * Also set at construction so the not-null column has a value on the first insert;
     * setLastModified refreshes it on later updates.
     */
    @Column(nullable = false)
    @JsonProperty("lastModified")
    private String lastModified = getDateTimeNow();

    @Column
    @JsonProperty("language")
    private String language;

    @Column
    @JsonProperty("timeZone")
    private String timeZone;

    @Column
    @JsonProperty("reportExtension")
    private String reportExtension;

    @Column
    @JsonProperty("reportGroup")
    private String reportGroup;

    @Column
    @JsonProperty("reportLabel")
    private String reportLabel;

    @Column(name = "runtime_engine")
    @JsonProperty("runtimeEngine")
    private String runtimeEngine;

    /**
     * Primitive long, so an unset template id is stored as 0 rather than null.
     */
    @Column
    @JsonProperty("templateId")
    private long templateId;

    @Column
    @JsonProperty("templateType")
    private String templateType;

    @Column
    @JsonProperty("timeField")
    private String timeField;

    @Column
    @JsonProperty("uploadedFileName")
    private String uploadedFileName;

    @Column
    @JsonProperty("template")
    private String template;

    @Column
    @JsonProperty("selectedMisReportList")
    private String selectedMisReportList;

    /**
     * Unlike misCustomReport, this link is kept in the join table
     * publish_mis_metadata_reportpermissionlist, so ReportPermission rows hold no key back to this
     * entity. Orphan removal deletes a permission, together with its join row, once it is dropped
     * from this list.
     */
    @OneToMany(cascade=CascadeType.ALL, orphanRemoval = true)
    @JoinTable(name = "publish_mis_metadata_reportpermissionlist")
    @JsonProperty("reportPermissionList")
    private List<ReportPermission> reportPermissionList;

    public String getLastModified() {
        return lastModified;
    }

    /**
     * PreUpdate makes the provider call this before it flushes an update of a managed instance, so
     * inserts keep the construction-time value. Because the text stops at minutes, two updates
     * within the same minute leave lastModified unchanged.
     */
    @PreUpdate
    public void setLastModified()
    {
        this.lastModified = getDateTimeNow();
    }

    public String getSelectedMisReportList() {
        return selectedMisReportList;
    }

    public void setSelectedMisReportList(String selectedMisReportList) {
        this.selectedMisReportList = selectedMisReportList;
    }

    public List<ReportPermission> getReportPermissionList() {
        return reportPermissionList;
    }

    /**
     * Trace: with the field holding [a, b], setReportPermissionList(getReportPermissionList())
     * copies the argument to [a, b], clears the field to [], then adds the copy back, ending with
     * [a, b]. Without the copy, the clear would also empty the argument and the list would end as
     * []. Null or empty input leaves an empty list, never null.
     */
    public void setReportPermissionList(List<ReportPermission> reportPermissionList) {
        // refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
        reportPermissionList = ObjectUtils.isEmpty(reportPermissionList) ? null : new ArrayList<>(reportPermissionList);
        // Clearing before adding drops old entries, so orphan removal can delete the permissions
        // that are not in the new list.
        if(!ObjectUtils.isEmpty((this.reportPermissionList)))
            this.reportPermissionList.clear();

        // Runs on a new instance whose field was never set, creating the list once so later calls
        // refill this same instance.
        if(this.reportPermissionList == null)
            this.reportPermissionList = new ArrayList<>();
        if(!ObjectUtils.isEmpty(reportPermissionList))
            this.reportPermissionList.addAll(reportPermissionList);
    }

    @Column
    private String tenantId;

    @Column
    private String chartSeries;

    @Column
    private String chartType;

    @Column
    private String chartTheme;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getGeneratedFileName() {
        return generatedFileName;
    }

    public void setGeneratedFileName(String generatedFileName) {
        this.generatedFileName = generatedFileName;
    }

    public boolean isInbuilt() {
        return inbuilt;
    }

    public void setInbuilt(boolean inbuilt) {
        this.inbuilt = inbuilt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getOu() {
        return ou;
    }

    public void setOu(String ou) {
        this.ou = ou;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFirstPageTitle() {
        return firstPageTitle;
    }

    public void setFirstPageTitle(String firstPageTitle) {
        this.firstPageTitle = firstPageTitle;
    }

    public Boolean getEditIntroAndSummary() {
        return editIntroAndSummary;
    }

    public void setEditIntroAndSummary(Boolean editIntroAndSummary) {
        this.editIntroAndSummary = editIntroAndSummary;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getIncludedReports() {
        return includedReports;
    }

    public void setIncludedReports(String includedReports) {
        this.includedReports = includedReports;
    }

    public String getExcludeReportsForFilter() {
        return excludeReportsForFilter;
    }

    public void setExcludeReportsForFilter(String excludeReportsForFilter) {
        this.excludeReportsForFilter = excludeReportsForFilter;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getReportExtension() {
        return reportExtension;
    }

    public void setReportExtension(String reportExtension) {
        this.reportExtension = reportExtension;
    }

    public String getReportGroup() {
        return reportGroup;
    }

    public void setReportGroup(String reportGroup) {
        this.reportGroup = reportGroup;
    }

    public String getReportLabel() {
        return reportLabel;
    }

    public void setReportLabel(String reportLabel) {
        this.reportLabel = reportLabel;
    }

    public String getRuntimeEngine() {
        return runtimeEngine;
    }

    public void setRuntimeEngine(String runtimeEngine) {
        this.runtimeEngine = runtimeEngine;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTimeField() {
        return timeField;
    }

    public void setTimeField(String timeField) {
        this.timeField = timeField;
    }

    public String getUploadedFileName() {
        return uploadedFileName;
    }

    public void setUploadedFileName(String uploadedFileName) {
        this.uploadedFileName = uploadedFileName;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Formats the JVM's default-zone local clock with the pattern yyyy-MM-dd HH:mm and drops the
     * seconds. The result is always 16 characters, and within one zone the strings sort in time
     * order. It is static because the field initialisers call it during construction.
     */
    public static String getDateTimeNow() {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        return now.format(formatter);
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }


   	public String getChartSeries() {
		return chartSeries;
	}

	public void setChartSeries(String chartSeries) {
		this.chartSeries = chartSeries;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public List<MISCustomReport> getMisCustomReport() {
        return misCustomReport;
    }

    /**
     * Uses the same refill as setReportPermissionList, but creates the list first and then clears
     * it every time; null or empty input leaves an empty list, never null. Trace: with the field
     * holding [x, y] and the argument [y, z], the copy is [y, z], the field is cleared to [] and
     * then filled to [y, z], and x is deleted as an orphan at the next flush.
     */
    public void setMisCustomReport(List<MISCustomReport> misCustomReport) {
        // refilled in place, as orphan removal tracks this very list, from a copy, as the given list may be this one
        misCustomReport = ObjectUtils.isEmpty(misCustomReport) ? null : new ArrayList<>(misCustomReport);
        if(this.misCustomReport == null)
            this.misCustomReport = new ArrayList<>();
        this.misCustomReport.clear();
        if(!ObjectUtils.isEmpty(misCustomReport))
            this.misCustomReport.addAll(misCustomReport);
    }
}
