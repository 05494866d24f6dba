-- ITSM ("ims") database of the product's web application: the tables and columns that the
-- repository service (003_repository) and the login code of 001_com read and write.
-- Plain MySQL/MariaDB DDL; run it on an empty database, e.g. `mysql -uroot -h127.0.0.1 ims < ims_schema.sql`.

-- Service-desk projects, their roles, the users in a role and the report tabs a role opens
-- (AccessValue), and project parameters (ParameterID names e.g. the project admin, ParameterValue the user id).
CREATE TABLE sd_project_master (
	ProjectID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ProjectName VARCHAR(255) NOT NULL,
	ProjectDescription VARCHAR(1000),
	Status INT NOT NULL DEFAULT 0,
	ShortName VARCHAR(50),
	Image VARCHAR(255),
	Color VARCHAR(20),
	ProjectType INT NOT NULL DEFAULT 1,
	DisplayOrder INT NOT NULL DEFAULT 0
);

CREATE TABLE sd_project_roles (
	ProjectRoleID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ProjectID INT NOT NULL,
	RoleName VARCHAR(255) NOT NULL,
	RoleDisplayName VARCHAR(255) NOT NULL
);

CREATE TABLE sd_project_roles_details (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ProjectRoleID INT NOT NULL,
	UserID INT NOT NULL
);

CREATE TABLE sd_project_roles_access (
	ProjectRoleID INT NOT NULL,
	AccessValue INT NOT NULL,
	PRIMARY KEY (ProjectRoleID, AccessValue)
);

CREATE TABLE sd_project_details (
	ProjectID INT NOT NULL,
	ParameterID INT NOT NULL,
	ParameterValue VARCHAR(255),
	PRIMARY KEY (ProjectID, ParameterID)
);

-- Settings of a service-desk project (SMTP_ADDRESS, FROM_ADDRESS, SMTP_PORT, ...).
CREATE TABLE sd_configsettings (
	ProjectID INT NOT NULL,
	SettingKey VARCHAR(100) NOT NULL,
	SettingValue VARCHAR(1000),
	PRIMARY KEY (ProjectID, SettingKey)
);

-- Users: status (0 = active), name and e-mail address ('' when none) and access profile.
CREATE TABLE userdetails (
	UserID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	UserStatus INT NOT NULL DEFAULT 0,
	UserName VARCHAR(255),
	DomainID INT NOT NULL DEFAULT 0,
	PasswordResetTime DATETIME,
	Password VARCHAR(255),
	DomainName VARCHAR(255),
	DeletionAllowed INT NOT NULL DEFAULT 1,
	IsFirstLogIn INT NOT NULL DEFAULT 0,
	IsLoginAllowed INT NOT NULL DEFAULT 0,
	MobileTfauthStatus INT NOT NULL DEFAULT 0,
	ADPasswordResetTime DATETIME,
	PasswordNeverExpires INT NOT NULL DEFAULT 0
);

CREATE TABLE usermgmt_master (
	UserID INT NOT NULL PRIMARY KEY,
	AccessID INT NOT NULL,
	FullName VARCHAR(255) NOT NULL,
	EmailAddress VARCHAR(255) NOT NULL DEFAULT '',
	CellNo VARCHAR(50),
	ProfilePicture VARCHAR(255),
	LocationID INT NOT NULL DEFAULT 0,
	DepartmentID INT NOT NULL DEFAULT 0,
	UIInterface INT NOT NULL DEFAULT 1,
	LastLoginTime DATETIME,
	RecentLoginTime DATETIME,
	TimeZone VARCHAR(64),
	BUName VARCHAR(255),
	SignInStatus INT NOT NULL DEFAULT 0
);

CREATE TABLE usermgmtdetails (
	AccessID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	AccessType VARCHAR(255) NOT NULL,
	AccessNodes TEXT,
	SettingAccess VARCHAR(50)
);

-- Global settings; AR_AUTH_KEY and AR_AUTH_TOKEN are the key and token of the report services.
CREATE TABLE configSettings (
	SettingKey VARCHAR(100) NOT NULL PRIMARY KEY,
	SettingValue VARCHAR(1000)
);

CREATE TABLE sitemaster (
	SiteID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	SiteName VARCHAR(255) NOT NULL,
	Status INT NOT NULL DEFAULT 0,
	ProbeURL VARCHAR(255)
);

-- Asset modules (CMDB) and their roles.
CREATE TABLE asset_module (
	AssetModuleID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ModuleName VARCHAR(255) NOT NULL
);

CREATE TABLE asset_module_roles (
	RoleID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	AssetModuleID INT NOT NULL,
	RoleName VARCHAR(255) NOT NULL
);

-- Time filters of the reports: a template (e.g. "Today") and its SQL; Type 0 are the time-scale rows.
CREATE TABLE time_table (
	SNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Templete VARCHAR(255) NOT NULL,
	Query TEXT NOT NULL,
	Table_From VARCHAR(255) NOT NULL,
	FromandToTimes TEXT NOT NULL,
	Type BIGINT NOT NULL,
	Actual VARCHAR(255) NOT NULL,
	Summarized VARCHAR(255) NOT NULL,
	Trend_TimeScale VARCHAR(255) NOT NULL,
	TimeZoneQuery TEXT NOT NULL,
	TimeZoneFromandToTimes TEXT NOT NULL
);

-- 001_com timers
-- Hosts of a SaaS install: the one whose timers_Enable is 1 runs the timers (default database).
CREATE TABLE saasmodel_serverdetails (
	server_url VARCHAR(255) NOT NULL,
	timers_Enable INT NOT NULL DEFAULT 0
);

-- Directory (AD) domains whose users UserImportJob imports, with the access profile they get.
CREATE TABLE domainmaster (
	DomainID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	DomainName VARCHAR(255) NOT NULL,
	LdapURL VARCHAR(255) NOT NULL,
	BaseDN VARCHAR(255) NOT NULL,
	BindDN VARCHAR(255),
	BindPassword VARCHAR(255),
	AccessID INT NOT NULL,
	ProtocolType INT NOT NULL DEFAULT 0,
	CollectorType INT NOT NULL DEFAULT 0,
	ConnectorURL VARCHAR(255),
	MinPasswordLength INT NOT NULL DEFAULT 0,
	PasswordComplexity INT NOT NULL DEFAULT 0,
	MaxPwdAge VARCHAR(30) NOT NULL DEFAULT '0'
);

-- Reports mailed as CSV every IntervalMinutes (AutoReportTimer).
CREATE TABLE autoreport_details (
	ReportID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ReportName VARCHAR(255) NOT NULL,
	ReportQuery TEXT NOT NULL,
	MailTo VARCHAR(1000) NOT NULL,
	IntervalMinutes INT NOT NULL,
	NextRunTime DATETIME NOT NULL
);

-- Queued e-mails and SMS messages: Status 0 = to send, 1 = sent.
CREATE TABLE generic_email_notifications (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	MailTo VARCHAR(1000) NOT NULL,
	Subject VARCHAR(255) NOT NULL,
	Body TEXT NOT NULL,
	Status INT NOT NULL DEFAULT 0,
	SentTime DATETIME
);

CREATE TABLE wireless_messages (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	MobileNo VARCHAR(50) NOT NULL,
	Message VARCHAR(1000) NOT NULL,
	Status INT NOT NULL DEFAULT 0,
	SentTime DATETIME
);

-- Users' logins, purged after USER_LOGIN_INFO_PURGE_DAYS (UserloginInfoPergeTimer).
CREATE TABLE userlogininfo (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	UserID INT NOT NULL,
	LoginTime DATETIME NOT NULL
);

-- 001_com login
-- Users' access profiles (groupid = usermgmtdetails.AccessID; 1 is the master admin) and the privileges of a group.
CREATE TABLE groupdetail (
	groupid INT NOT NULL,
	UserID INT NOT NULL,
	PRIMARY KEY (groupid, UserID)
);

CREATE TABLE privilege_master (
	privilegeid INT NOT NULL PRIMARY KEY,
	privilege_name VARCHAR(255) NOT NULL
);

CREATE TABLE privilege_details (
	privilegeid INT NOT NULL,
	groupid INT NOT NULL,
	PRIMARY KEY (privilegeid, groupid)
);

-- Systems (devices) an access profile may see (ITOM), mobile app modules (6 service desk, 7 Sapphire apps,
-- 8 performance view) of an access profile, and users' additional fields.
CREATE TABLE role_based_systems (
	GroupID INT NOT NULL,
	SystemID INT NOT NULL,
	PRIMARY KEY (GroupID, SystemID)
);

CREATE TABLE mobile_access_modules (
	AccessID INT NOT NULL,
	ModuleID INT NOT NULL,
	PRIMARY KEY (AccessID, ModuleID)
);

CREATE TABLE user_additional_fields (
	UserID INT NOT NULL,
	FieldName VARCHAR(255) NOT NULL,
	FieldValue VARCHAR(1000),
	PRIMARY KEY (UserID, FieldName)
);

-- Assets allocated to users, and the users holding an asset module role.
CREATE TABLE assetmaster (
	AssetNumber VARCHAR(50) NOT NULL PRIMARY KEY,
	UserID INT NOT NULL DEFAULT 0,
	status INT NOT NULL DEFAULT 0,
	IsArchived INT NOT NULL DEFAULT 0
);

CREATE TABLE asset_module_role_users (
	RoleID INT NOT NULL,
	UserID INT NOT NULL,
	PRIMARY KEY (RoleID, UserID)
);

-- Service desk preferences of a user: default home pages (SD, CMDB), default project and language.
CREATE TABLE servicereqmaster_lookup (
	UserID INT NOT NULL PRIMARY KEY,
	username VARCHAR(255) NOT NULL,
	DefaultSDHomePage INT NOT NULL DEFAULT 0,
	DefaultCMDBhomepage INT NOT NULL DEFAULT 0,
	DefaultProjectID INT NOT NULL DEFAULT 0,
	Language VARCHAR(20)
);

CREATE TABLE i18n_language_master (
	LanguageID INT NOT NULL PRIMARY KEY,
	LanguageCode VARCHAR(20) NOT NULL
);

-- CMDB home page options (Type 0 are the system home pages) and additional service desk menus (Type 2 headers, 3 sub-headers).
CREATE TABLE default_homepage_options (
	SNo INT NOT NULL PRIMARY KEY,
	Type INT NOT NULL DEFAULT 0,
	IsVisible INT NOT NULL DEFAULT 1
);

CREATE TABLE sd_menunames (
	MenuID INT NOT NULL PRIMARY KEY,
	ParentID INT NOT NULL DEFAULT 0,
	MenuName VARCHAR(255) NOT NULL,
	Link VARCHAR(1000) NOT NULL,
	NewTab INT NOT NULL DEFAULT 0,
	Type INT NOT NULL,
	Status INT NOT NULL DEFAULT 0
);

CREATE TABLE sd_project_parameters_master (
	ParameterID INT NOT NULL PRIMARY KEY,
	ParameterName VARCHAR(255) NOT NULL
);

-- Organisation, MSP customer, reporting server, SAML identity providers and RPA (mobile app) credentials
-- (token and key AES-encrypted with the tenant key).
CREATE TABLE departmentmaster (
	DepartmentID INT NOT NULL PRIMARY KEY,
	DepartmentName VARCHAR(255) NOT NULL
);

CREATE TABLE servicedesklocationmaster (
	LocationID INT NOT NULL PRIMARY KEY,
	LocationName VARCHAR(255) NOT NULL
);

CREATE TABLE customermaster (
	CustomerID INT NOT NULL PRIMARY KEY,
	IPAddress VARCHAR(255) NOT NULL,
	Port VARCHAR(10) NOT NULL,
	IsSSLEnabled TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE report_server_url_details (
	ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ApplicationServerIP VARCHAR(255),
	ReportingServerIP VARCHAR(255),
	RedirectionEnabled INT NOT NULL DEFAULT 0
);

CREATE TABLE idp_providers (
	Alias VARCHAR(100) NOT NULL PRIMARY KEY,
	DisplayName VARCHAR(255) NOT NULL,
	EntityID VARCHAR(500) NOT NULL,
	IsDefault INT NOT NULL DEFAULT 0,
	Status INT NOT NULL DEFAULT 0
);

CREATE TABLE rpa_authentication_details (
	TenantID VARCHAR(100) NOT NULL PRIMARY KEY,
	AuthToken VARCHAR(1000) NOT NULL,
	AuthKey VARCHAR(1000) NOT NULL
);

-- Performance dashboards of a user (UserID 0: the default) on a site (SiteID 0: any).
CREATE TABLE dashboard_config (
	ConfigID INT NOT NULL PRIMARY KEY,
	UserID INT NOT NULL DEFAULT 0,
	SiteID INT NOT NULL DEFAULT 0,
	RefreshInterval INT NOT NULL DEFAULT 300,
	IsDefault INT NOT NULL DEFAULT 0
);

-- Security details, one time passwords and e-mailed change password / unlock account links (RequestType 1 / 2).
CREATE TABLE questionmaster (
	QuestionID INT NOT NULL PRIMARY KEY,
	Question VARCHAR(500) NOT NULL
);

CREATE TABLE userquestiondetails (
	UserID INT NOT NULL PRIMARY KEY,
	QuestionID INT NOT NULL DEFAULT 0,
	Answer VARCHAR(500),
	PinNumber VARCHAR(255) NOT NULL DEFAULT '',
	TotpCode VARCHAR(255)
);

CREATE TABLE user_otp (
	UserName VARCHAR(255) NOT NULL,
	Feature VARCHAR(100) NOT NULL,
	OTP VARCHAR(10) NOT NULL,
	ExpiryTime DATETIME NOT NULL,
	PRIMARY KEY (UserName, Feature)
);

CREATE TABLE email_reset_links (
	GUID VARCHAR(64) NOT NULL PRIMARY KEY,
	UserID INT NOT NULL,
	RequestType INT NOT NULL,
	Status INT NOT NULL DEFAULT 0,
	FailedCount INT NOT NULL DEFAULT 0
);

-- Tickets, their fields and states, and the questionnaires and surveys checked before a state change.
CREATE TABLE sd_services (
	ServiceID INT NOT NULL PRIMARY KEY,
	ServiceName VARCHAR(255) NOT NULL
);

CREATE TABLE sd_project_states (
	StateID INT NOT NULL PRIMARY KEY,
	ProjectID INT NOT NULL,
	StateName VARCHAR(255) NOT NULL,
	IsStartState INT NOT NULL DEFAULT 0
);

CREATE TABLE sd_state_transitions (
	ProjectID INT NOT NULL,
	FromStateID INT NOT NULL,
	ToStateID INT NOT NULL,
	ProjectRoleID INT NOT NULL,
	PRIMARY KEY (ProjectID, FromStateID, ToStateID, ProjectRoleID)
);

CREATE TABLE sd_servicereqmaster (
	ProblemID INT NOT NULL PRIMARY KEY,
	ProjectID INT NOT NULL,
	ServiceID INT NOT NULL DEFAULT 0,
	StateID INT NOT NULL DEFAULT 0,
	ParentID INT NOT NULL DEFAULT 0,
	SubmittedBy INT NOT NULL DEFAULT 0,
	LocationID INT NOT NULL DEFAULT 0,
	DepartmentID INT NOT NULL DEFAULT 0,
	SubmittedThrough INT NOT NULL DEFAULT 0,
	AssetNumber INT NOT NULL DEFAULT 0,
	Category INT NOT NULL DEFAULT 0,
	SubCategory INT NOT NULL DEFAULT 0,
	DerivedField1 INT NOT NULL DEFAULT 0,
	DerivedField2 INT NOT NULL DEFAULT 0,
	DerivedField3 INT NOT NULL DEFAULT 0,
	UrgencyID INT NOT NULL DEFAULT 0,
	ImpactID INT NOT NULL DEFAULT 0,
	Priority INT NOT NULL DEFAULT 0,
	IncidentType INT NOT NULL DEFAULT 0,
	Title VARCHAR(500) NOT NULL DEFAULT '',
	ProbDescription TEXT NOT NULL,
	CCMailID VARCHAR(1000),
	ContactNumber VARCHAR(50),
	ExpectedClosureTime VARCHAR(30) NOT NULL DEFAULT ''
);

CREATE TABLE sd_fixedfields (
	FieldID INT NOT NULL,
	ProjectID INT NOT NULL,
	DisplayName VARCHAR(255) NOT NULL,
	PRIMARY KEY (FieldID, ProjectID)
);

CREATE TABLE sd_fixedfields_permissions (
	ProjectID INT NOT NULL,
	ProjectRoleID INT NOT NULL,
	FieldID INT NOT NULL,
	IsVisible INT NOT NULL DEFAULT 1,
	IsVisibleInChildCall INT NOT NULL DEFAULT 1,
	IsMandatory INT NOT NULL DEFAULT 0,
	PRIMARY KEY (ProjectID, ProjectRoleID, FieldID)
);

CREATE TABLE sd_additional_fields (
	FieldID INT NOT NULL PRIMARY KEY,
	ProjectID INT NOT NULL,
	ServiceID INT NOT NULL DEFAULT 0,
	FieldName VARCHAR(255) NOT NULL,
	FieldType INT NOT NULL
);

CREATE TABLE sd_additional_field_states (
	FieldID INT NOT NULL,
	StateID INT NOT NULL,
	ProjectRoleID INT NOT NULL DEFAULT 0,
	IsMandatory INT NOT NULL DEFAULT 0,
	PRIMARY KEY (FieldID, StateID, ProjectRoleID)
);

CREATE TABLE sd_additional_field_values (
	FieldID INT NOT NULL,
	ProblemID INT NOT NULL,
	RowNo INT NOT NULL DEFAULT 0,
	Value VARCHAR(1000),
	PRIMARY KEY (FieldID, ProblemID, RowNo)
);

CREATE TABLE sd_questionnaire (
	QID INT NOT NULL PRIMARY KEY,
	ProjectID INT NOT NULL,
	StateID INT NOT NULL DEFAULT 0,
	QName VARCHAR(255) NOT NULL
);

CREATE TABLE sd_questionnaire_questions (
	QuestionID INT NOT NULL PRIMARY KEY,
	QID INT NOT NULL,
	Status INT NOT NULL DEFAULT 0,
	DisplayOrder INT NOT NULL DEFAULT 0,
	IsMandatory INT NOT NULL DEFAULT 0
);

CREATE TABLE sd_questionnaire_questions_details (
	QuestionID INT NOT NULL,
	ParameterID INT NOT NULL,
	ParameterValue INT NOT NULL,
	PRIMARY KEY (QuestionID, ParameterID, ParameterValue)
);

CREATE TABLE sd_questionnaire_answers (
	QID INT NOT NULL,
	QuestionID INT NOT NULL,
	ProblemID INT NOT NULL,
	Answer VARCHAR(1000),
	PRIMARY KEY (QID, QuestionID, ProblemID)
);

CREATE TABLE sd_survey_users (
	SurveyID INT NOT NULL,
	UserID INT NOT NULL,
	PRIMARY KEY (SurveyID, UserID)
);
