-- Rows of an ITSM ("ims") database for the repository service: its tests load them into ims_repo_test,
-- a local run into ims (README). Run after 001_com/src/main/resources/db/ims_schema.sql.
INSERT INTO sd_project_master (ProjectID, ProjectName, ProjectDescription, Status, ShortName, Image, Color) VALUES (1, 'Service Desk', 'IT service desk', 0, 'SD', 'sd.png', '#1e88e5'),
	(2, 'HR Desk', 'HR requests', 0, 'HR', 'hr.png', '#43a047');
INSERT INTO sd_project_roles (ProjectRoleID, ProjectID, RoleName, RoleDisplayName) VALUES (11, 1, 'agent', 'Agent'), (12, 1, 'lead', 'Team Lead'), (21, 2, 'agent', 'HR Agent');
INSERT INTO sd_project_roles_details (ProjectRoleID, UserID) VALUES (11, 2), (12, 1), (21, 2), (11, 1);
-- tab access values: 1 inbuilt, 2 schedule, 3 custom, 4 custom add (application.yml sdproject.*)
INSERT INTO sd_project_roles_access (ProjectRoleID, AccessValue) VALUES (11, 1), (11, 2), (12, 3);
-- user 1 is the admin (parameter 100) of project 2
INSERT INTO sd_project_details (ProjectID, ParameterID, ParameterValue) VALUES (2, 100, '1');
INSERT INTO sd_configsettings (ProjectID, SettingKey, SettingValue) VALUES (1, 'SMTP_ADDRESS', '127.0.0.1'), (1, 'FROM_ADDRESS', 'desk@example.com'),
	(1, 'SMTP_PORT', '2525'), (1, 'FROM_SMTP_NAME', 'desk'), (1, 'SMTP_PASSWORD', 'secret'),
	(1, 'TLS_AUTH_ENABLE', '0'), (1, 'SSL_AUTH_ENABLE', '0'), (1, 'SMTP_AUTH_ENABLE', '1');
INSERT INTO userdetails (UserID, UserStatus) VALUES (1, 0), (2, 0), (3, 1);
INSERT INTO usermgmt_master (UserID, AccessID, FullName, EmailAddress) VALUES (1, 1, 'Asha Rao', 'asha@example.com'), (2, 2, 'Ravi Kumar', 'ravi@example.com'),
	(3, 2, 'Old User', '');
INSERT INTO usermgmtdetails (AccessID, AccessType, AccessNodes) VALUES (1, 'Administrator', 'ALL'), (2, 'Technician', 'SD');
INSERT INTO configSettings (SettingKey, SettingValue) VALUES ('RECORDS_PER_PAGE', '25'), ('AR_AUTH_KEY', 'ar-key'), ('AR_AUTH_TOKEN', 'ar-token');
INSERT INTO sitemaster (SiteID, SiteName, Status) VALUES (1, 'Chennai', 0), (2, 'Pune', 0), (3, 'Delhi', 1);
INSERT INTO asset_module (AssetModuleID, ModuleName) VALUES (1, 'IT Assets'), (2, 'Facilities');
INSERT INTO asset_module_roles (RoleID, AssetModuleID, RoleName) VALUES (1, 1, 'Asset Manager'), (2, 2, 'Facility Manager');
INSERT INTO time_table (Templete, Query, Table_From, FromandToTimes, Type, Actual, Summarized, Trend_TimeScale,
	TimeZoneQuery, TimeZoneFromandToTimes) VALUES
	('Today', 'date(#field#) = curdate()', 'curdate()', 'curdate(),curdate()', 0, 'Hour', 'Day', 'Hour',
		'date(convert_tz(#field#, ''+00:00'', #tz#)) = curdate()', 'curdate(),curdate()'),
	('Last 7 days', 'date(#field#) > curdate() - interval 7 day', 'curdate() - interval 7 day',
		'curdate() - interval 6 day,curdate()', 0, 'Day', 'Week', 'Day',
		'date(convert_tz(#field#, ''+00:00'', #tz#)) > curdate() - interval 7 day', 'curdate() - interval 6 day,curdate()'),
	('Shift', 'hour(#field#) between 9 and 17', '', '', 1, 'Hour', 'Hour', 'Hour', '', '');
CREATE PROCEDURE sites_by_status(IN siteStatus INT) SELECT SiteID, SiteName FROM sitemaster WHERE Status = siteStatus ORDER BY SiteID;
