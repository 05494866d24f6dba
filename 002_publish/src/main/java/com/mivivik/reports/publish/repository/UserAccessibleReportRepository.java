/*
 * Lists the reports a user may view, with their permission flags, from two report tables,
 * publish_metadata and publish_mis_metadata, using native SQL queries. Each report query joins the
 * report table to report_permissions through a link table. It keeps only permission rows whose
 * viewPermission equals the given value and whose userId matches a LIKE pattern, then groups by
 * report id so that one row per report comes back with its flags merged by max. Paged list queries
 * have count queries with matching filters so callers can work out page totals, and unpaged
 * variants return full lists. Small lookups return report names for a given name or id, so callers
 * can tell whether such a row exists.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.UserAccessibleReport;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserAccessibleReportRepository extends  JpaRepository<UserAccessibleReport,Long> {

    /**
     * Returns one page of publish_metadata reports the user can view, newest creationTime first.
     * Although both joins are LEFT JOINs, the WHERE clause tests rp.viewPermission and rp.userId,
     * so a report with no matching permission row never appears. When several permission rows
     * match one report, group by pm.id folds them into one row and each max(...) takes the highest
     * flag among them; for example, rows with copyPermission 0 and 1 yield 1. userId and searchTxt
     * are bound as given, so any % wildcards must come from the caller. The two-argument LIMIT
     * skips offset rows and returns at most limit rows, so offset 20 and limit 10 give rows 21 to
     * 30. A null isInbuit makes pm.inbuilt = NULL never true, which returns an empty list.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype',pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate',"
            + " pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) "
            + "as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId' ,pm.chartSeries as 'chartSeries', pm.chartType as 'chartType' , pm.chartTheme as 'chartTheme' ,pm.tenantId as 'tenantId' ,"
            + " pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_metadata pm "
            + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE"
            + " :userId  and pm.module = :module and pm.reportname LIKE :searchTxt and pm.assetModuleId =:assetModuleId "
            + "group by pm.id order by pm.creationTime desc "
            + " limit :offset,:limit", nativeQuery = true)
    List<UserAccessibleReport> getReportsByUserAccess(@Param("projectId") final long projectId,
                                                      @Param("isInbuit") final Boolean isInbuit,
                                                      @Param("permit") final long permit,
                                                      @Param("module") final String module,
                                                      @Param("userId") final String userId,
                                                      @Param("offset") final long offset,
                                                      @Param("limit") final int limit,
                                                      @Param("searchTxt") final String searchTxt,
        @Param("assetModuleId") final int assetModuleId);

    /**
     * Uses the same joins, permission merge, ordering and paging as getReportsByUserAccess, but
     * filters on template name instead of assetModuleId. COALESCE turns a null templateName into
     * an empty string before the LIKE, so a pattern of % also matches reports that have no
     * template name, while a pattern such as abc% still leaves them out.
     * getTotalInbuiltReportsByUserAccess applies the same WHERE clause and gives the matching
     * total.
     */
    @Query(value = "select distinct pm.projectId as projectId "
        + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype',pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate',"
        + " pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) "
        + "as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId' ,pm.chartSeries as 'chartSeries', pm.chartType as 'chartType' , pm.chartTheme as 'chartTheme' ,pm.tenantId as 'tenantId' ,"
        + " pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_metadata pm "
        + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
        + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
        + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE"
        + " :userId  and pm.module = :module and pm.reportname LIKE :searchTxt "
        + " and COALESCE(pm.templateName,'') LIKE :templateName "
        + "group by pm.id order by pm.creationTime desc "
        + " limit :offset,:limit", nativeQuery = true)
    List<UserAccessibleReport> getReportsByUserAccessbyTemplatename(@Param("projectId") final long projectId,
                                                      @Param("isInbuit") final Boolean isInbuit,
                                                      @Param("permit") final long permit,
                                                      @Param("module") final String module,
                                                      @Param("userId") final String userId,
                                                      @Param("offset") final long offset,
                                                      @Param("limit") final int limit,
                                                      @Param("searchTxt") final String searchTxt,
        @Param("templateName") final String templateName
    );

    /**
     * Pages through publish_mis_metadata reports and their own link table. Here projectId is a
     * String compared with LIKE, so a caller can pass a pattern; % matches every non-null
     * projectId. module is also matched with LIKE. The %:searchTxt% form is Spring Data's
     * LIKE-expression syntax: it wraps the bound value in wildcards, so a search term of sales
     * matches any report name containing sales. Permission rows are filtered and merged by max as
     * in the publish_metadata queries, and LIMIT offset,limit pages the result.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype',pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate',"
            + " pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) "
            + "as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.chartSeries as 'chartSeries', pm.chartType as 'chartType', pm.chartTheme as 'chartTheme', pm.tenantId as 'tenantId' ,"
            + " pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_mis_metadata pm "
            + "left join publish_mis_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMisMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId LIKE :projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and "
            + " pm.module LIKE :module and rp.userId LIKE :userId and pm.reportname LIKE %:searchTxt%"
            + " group by pm.id order by pm.creationTime desc "
            + "limit :offset,:limit", nativeQuery = true)
    List<UserAccessibleReport> getMisReportsByUserAccess(@Param("projectId") final String projectId,
                                                         @Param("isInbuit") final Boolean isInbuit,
                                                         @Param("permit") final long permit,
                                                         @Param("userId") final String userId,
                                                         @Param("offset") final long offset,
                                                         @Param("limit") final int limit,
                                                         @Param("searchTxt") final String searchTxt,
                                                         @Param("module") final String module);

    /**
     * Counts the reports getReportsByUserAccess would return without its LIMIT. The WHERE clause
     * is the same, including assetModuleId. The inner query groups by pm.id, so it yields one row
     * per report, and the outer count(*) counts those rows rather than the raw permission rows. A
     * report with three matching permission rows therefore adds 1 to the total, not 3. The extra
     * columns in the inner select do not affect the count.
     */
    @Query(value = "select count(*) from (select distinct pm.id "
            + ",pm.reportname ,pm.templatetype,pm.reportLabel,pm.template,pm.createdUser,pm.creationTime ,"
            + "pm.description ,max(rp.viewPermission) ,max(rp.copyPermission) ,max(rp.editPermission) "
            + ",max(rp.deletePermission) ,max(rp.allPermission)  "
            + "from publish_metadata pm "
            + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit "
            + " and rp.userId LIKE :userId and pm.module = :module and pm.reportname LIKE :searchTxt "
            + "and pm.assetModuleId = :assetModuleId "
            + "group by pm.id) t ", nativeQuery = true)
    long getTotalReportsByUserAccess(@Param("projectId") final long projectId,
                                     @Param("isInbuit") final Boolean isInbuit,
                                     @Param("permit") final long permit,
                                     @Param("module") final String module,
                                     @Param("userId") final String userId,
                                     @Param("searchTxt") final String searchTxt,
        @Param("assetModuleId") final int assetModuleId
    );

    /**
     * Gives the total for getReportsByUserAccessbyTemplatename: same filters, including the
     * COALESCE on templateName, with one row counted per report id. Because of the COALESCE, a
     * pattern of % counts reports whose templateName is null as well.
     */
    @Query(value = "select count(*) from (select distinct pm.id "
        + ",pm.reportname ,pm.templatetype,pm.reportLabel,pm.template,pm.createdUser,pm.creationTime ,"
        + "pm.description ,max(rp.viewPermission) ,max(rp.copyPermission) ,max(rp.editPermission) "
        + ",max(rp.deletePermission) ,max(rp.allPermission)  "
        + "from publish_metadata pm "
        + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
        + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
        + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit "
        + " and rp.userId LIKE :userId and pm.module = :module and pm.reportname LIKE :searchTxt "
        + "and COALESCE(pm.templateName,'') LIKE :templateName "
        + "group by pm.id) t ", nativeQuery = true)
    long getTotalInbuiltReportsByUserAccess(@Param("projectId") final long projectId,
                                     @Param("isInbuit") final Boolean isInbuit,
                                     @Param("permit") final long permit,
                                     @Param("module") final String module,
                                     @Param("userId") final String userId,
                                     @Param("searchTxt") final String searchTxt,
        @Param("templateName") final String templateName
);

    /**
     * Counts the reports visible to the user whose templateName matches the pattern, with no
     * report-name filter. Unlike the COALESCE queries, it compares pm.templateName directly, and
     * NULL LIKE anything is never true. So reports without a template name are never counted, even
     * with a pattern of %. The return type is Object, so the count comes back as whatever numeric
     * type the driver produces, and callers must convert it to a number themselves.
     */
    @Query(value = "select count(*) from (select distinct pm.id "
        + ",pm.reportname ,pm.templatetype,pm.reportLabel,pm.template,pm.createdUser,pm.creationTime ,"
        + "pm.description ,max(rp.viewPermission) ,max(rp.copyPermission) ,max(rp.editPermission) "
        + ",max(rp.deletePermission) ,max(rp.allPermission)  "
        + "from publish_metadata pm "
        + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
        + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
        + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit "
        + " and rp.userId LIKE :userId and pm.module = :module "
        + "and pm.templateName LIKE :templateName "
        + "group by pm.id) t ", nativeQuery = true)
    Object getTotalInbuiltReportsByTemplate(@Param("projectId") final long projectId,
        @Param("isInbuit") final Boolean isInbuit,
        @Param("permit") final long permit,
        @Param("module") final String module,
        @Param("userId") final String userId,
        @Param("templateName") final String templateName
    );

    /**
     * Counts publish_mis_metadata reports for the user, grouped per report id, with projectId,
     * module and userId matched by LIKE. Unlike getMisReportsByUserAccess, searchTxt is bound here
     * as given, with no added wildcards. The search term sales only matches a report name that is
     * exactly sales unless the caller adds % itself.
     */
    @Query(value = "select count(*) from (select distinct pm.id "
            + ",pm.reportname ,pm.templatetype,pm.reportLabel,pm.template,pm.createdUser,pm.creationTime ,"
            + "pm.description ,max(rp.viewPermission) ,max(rp.copyPermission) ,max(rp.editPermission) "
            + ",max(rp.deletePermission) ,max(rp.allPermission)  "
            + "from publish_mis_metadata pm "
            + "left join publish_mis_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMisMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId LIKE :projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and "
            + "pm.module LIKE :module "
            + "and rp.userId LIKE :userId and pm.reportname LIKE :searchTxt group by pm.id) t ", nativeQuery = true)
    long getTotalMisReportsByUserAccess(@Param("projectId") final String projectId,
                                        @Param("isInbuit") final Boolean isInbuit,
                                        @Param("permit") final long permit,
                                        @Param("userId") final String userId,
                                        @Param("searchTxt") final String searchTxt,
                                        @Param("module") final String module);

    /**
     * Returns, with no paging and no ORDER BY, every publish_metadata report the user can view
     * across a set of projects and sites. projectId and siteId are bound as lists and expanded
     * into the IN (...) clauses, while module must match exactly. Permission rows are filtered and
     * merged by max per report, as in the paged queries.
     */
    @Query(value = "select distinct pm.projectId as projectId , pm.id as id,pm.reportname as reportname,pm.reportLabel,pm.templatetype as templatetype,pm.template as template,pm.createdUser as createdUser,pm.creationTime as creationDate,pm.lastModified as 'lastModified',pm.description as description,max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId',pm.chartSeries as 'chartSeries', pm.chartType as 'chartType', pm.chartTheme as 'chartTheme', pm.tenantId as 'tenantId' , pm.module as 'module', pm.siteId as 'siteId', pm.assetModuleId as assetModuleId from publish_metadata pm left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id left join report_permissions rp on pmr.reportPermissionList_id=rp.id where pm.projectId IN(:projectId) and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE :userId  and pm.module = :module and pm.siteId IN(:siteId) group by pm.id",nativeQuery = true)
    List<UserAccessibleReport> findAllUserAccessibleReport(@Param("projectId")final List<String> projectId, @Param("isInbuit")final Boolean isInbuit, @Param("permit")final long permit, @Param("userId")final String userId,
                                                           @Param("module")final String module, @Param("siteId")List<String> siteId);

    /**
     * Reads publish_metadata (not publish_mis_metadata), like findAllUserAccessibleReport. It
     * differs only in taking module as a list, so reports from several modules come back in one
     * unordered, unpaged result. Projects, modules and sites are all matched with IN, and the
     * permission filter and max merge work as elsewhere.
     */
    @Query(value = "select distinct pm.projectId as projectId , pm.id as id,pm.reportname as reportname,pm.reportLabel,pm.templatetype as templatetype,pm.template as template,pm.createdUser as createdUser,pm.creationTime as creationDate,pm.lastModified as 'lastModified',pm.description as description,max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId',pm.chartSeries as 'chartSeries', pm.chartType as 'chartType', pm.chartTheme as 'chartTheme', pm.tenantId as 'tenantId' , pm.module as 'module', pm.siteId as 'siteId', pm.assetModuleId as assetModuleId from publish_metadata pm left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id left join report_permissions rp on pmr.reportPermissionList_id=rp.id where pm.projectId IN(:projectId) and pm.module IN(:module) and pm.siteId IN(:siteId) and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE :userId  group by pm.id",nativeQuery = true)
    List<UserAccessibleReport> findAllUserAccessibleReportForMis(@Param("projectId")final List<String> projectId, @Param("isInbuit")final Boolean isInbuit, @Param("permit")final long permit, @Param("userId")final String userId,
                                                           @Param("module")final List<String> module, @Param("siteId")List<String> siteId);

    /**
     * Returns every matching publish_metadata report for export, without LIMIT, ordered newest
     * first. The filters are those of getReportsByUserAccess, except that module is matched with
     * LIKE rather than =, so a caller can pass a pattern for it. searchTxt and userId are bound as
     * given.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype' "
            + ",pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate', "
            + "pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) "
            + "as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) "
            + "as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',"
            + "max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId' "
            + ",pm.chartSeries as 'chartSeries', pm.chartType as 'chartType' , pm.chartTheme as 'chartTheme'"
            + ",pm.tenantId as 'tenantId' , pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_metadata pm "
            + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE :userId "
            + "and pm.module LIKE :module and pm.reportname LIKE :searchTxt and pm.assetModuleId=:assetModuleId group by pm.id order by pm.creationTime desc ", nativeQuery = true)
    List<UserAccessibleReport> getReportsByUserAccessExcelExport(@Param("projectId") final long projectid, @Param("isInbuit") final boolean isInbuit,
                                                                 @Param("permit") final long permit,
                                                                 @Param("userId") final String userId, @Param("searchTxt") final String searchTxt,
                                                                 @Param("module") final String module,
        @Param("assetModuleId") final int assetModuleId);

    /**
     * Exports every publish_metadata report the user can view whose templateName equals the given
     * value exactly, ordered newest first and without paging. Because this is a plain equality and
     * not a COALESCE with LIKE, reports with a null templateName are never returned, and wildcards
     * in templateName are not expanded.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype' "
            + ",pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate', "
            + "pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) "
            + "as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) "
            + "as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',"
            + "max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.tenantId as 'tenantId' "
            + ",pm.chartSeries as 'chartSeries', pm.chartType as 'chartType' , pm.chartTheme as 'chartTheme'"
            + ",pm.tenantId as 'tenantId' , pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_metadata pm "
            + "left join publish_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId=:projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE :userId "
            + "and pm.module LIKE :module and pm.reportname LIKE :searchTxt and pm.templateName=:templateName group by pm.id order by pm.creationTime desc ", nativeQuery = true)
    List<UserAccessibleReport> getReportsByUserAccessInbuiltExcelExportTemplateBased(@Param("projectId") final long projectid, @Param("isInbuit") final boolean isInbuit,
                                                                 @Param("permit") final long permit,
                                                                 @Param("userId") final String userId,
                                                                 @Param("module") final String module,
                                                                 @Param("searchTxt") final String searchTxt,
                                                                 @Param("templateName") final String templateName);

    /**
     * Exports all publish_mis_metadata reports the user can view for the project and module
     * patterns, newest first. It has no report-name search and no LIMIT, so the size of the result
     * grows with the number of matching reports.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype',pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate', pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.chartSeries as 'chartSeries', pm.chartType as 'chartType', pm.chartTheme as 'chartTheme', pm.tenantId as 'tenantId' ,"
            + " pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_mis_metadata pm "
            + "left join publish_mis_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMisMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId LIKE :projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit and rp.userId LIKE :userId "
            + " and pm.module LIKE :module group by pm.id order by pm.creationTime desc ", nativeQuery = true)
    List<UserAccessibleReport> getMisReportsByUserAccessExcelExport(@Param("projectId") final String projectid,
                                                                    @Param("isInbuit") final Boolean isInbuit,
                                                                    @Param("permit") final long permit,
                                                                    @Param("userId") final String userId,
                                                                    @Param("module") final String module);

    /**
     * Returns the publish_mis_metadata reports the user can view for a project pattern, with no
     * module filter, no search, no paging and no ORDER BY. The order of rows is therefore whatever
     * the database produces. As elsewhere, permission rows are filtered by viewPermission and
     * userId, then merged by max per report id.
     */
    @Query(value = "select distinct pm.projectId as projectId "
            + ",pm.id as 'id',pm.reportname as 'reportname',pm.reportLabel,pm.templatetype as 'templatetype',pm.template as 'template',pm.createdUser as 'createdUser',pm.creationTime as 'creationDate', pm.lastModified as 'lastModified',pm.description as 'description',max(rp.viewPermission) as 'viewPermission',max(rp.copyPermission) as 'copyPermission',max(rp.editPermission) as 'editPermission',max(rp.csvDownloadPermission) as 'csvDownloadPermission',max(rp.deletePermission) as 'deletePermission',max(rp.allPermission) as 'allPermission',pm.chartSeries as 'chartSeries', pm.chartType as 'chartType', pm.chartTheme as 'chartTheme', pm.tenantId as 'tenantId' ,"
            + " pm.module as 'module', pm.siteId as 'siteId',pm.assetModuleId as assetModuleId from publish_mis_metadata pm "
            + "left join publish_mis_metadata_reportpermissionlist pmr on pm.id=pmr.PublishMisMetadata_id "
            + "left join report_permissions rp on pmr.reportPermissionList_id=rp.id "
            + "where pm.projectId LIKE :projectId and pm.inbuilt=:isInbuit and rp.viewPermission=:permit "
            + "and rp.userId LIKE :userId "
            + " group by pm.id "
            , nativeQuery = true)
    List<UserAccessibleReport> getMisReportsByUserAccessInSchedule(@Param("projectId") final String projectid,
                                                                    @Param("isInbuit") final Boolean isInbuit,
                                                                    @Param("permit") final long permit,
                                                                    @Param("userId") final String userId
                                                                  );

    /**
     * Returns the report names in publish_metadata equal to the given name, one entry per matching
     * row. An empty list means no report there has that name, and more than one entry means
     * several rows share it. Whether case is ignored depends on the column's collation.
     */
    @Query(value = "select t.reportName as reportName from publish_metadata t where t.reportName=:reportName",nativeQuery = true)
    List<String> getReportName(@Param("reportName") final String reportName);

    /**
     * Returns the same name lookup as getReportName, but against publish_mis_metadata. The result
     * is empty when no MIS report has that name.
     */
    @Query(value = "select t.reportName as reportName from publish_mis_metadata t where t.reportName=:reportName",nativeQuery = true)
    List<String> getMisReportName(@Param("reportName") final String reportName);

    /**
     * Returns the name of the publish_mis_metadata row with the given id, as a list that is empty
     * when no row has that id.
     */
    @Query(value = "select t.reportName as reportName from publish_mis_metadata t where t.id=:id",nativeQuery = true)
    List<String> getMisExistingReportName(@Param("id") final long id);

    /**
     * Returns the name of the publish_metadata row with the given id, as a list that is empty when
     * no row has that id. Callers can compare this name with a new one before checking it with
     * getReportName.
     */
    @Query(value = "select t.reportName as reportName from publish_metadata t where t.id=:id",nativeQuery = true)
    List<String> getExistingReportName(@Param("id") final long id);
}
