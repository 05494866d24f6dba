-- Example data of the login (001_com): settings, three users and their access, two projects, a probe site.
INSERT INTO configSettings (SettingKey, SettingValue) VALUES
('MODULES_Enabled', '3'), ('ITSM_CONTEXTPATH', 'SapphireITSM'), ('ITAM_CONTEXTPATH', 'SapphireITAM'),
('MIVIVIK_LOGIN_HEADER', 'Mivivik Service Desk'), ('MIVIVIK_LOGIN_FOOTER', 'Mivivik Ltd'), ('LOGINPAGE_DESIGN_TYPE', '2'),
('BLOCK_COPYRIGHT_MESSAGE', '0'), ('ENABLE_CAPTCHA_LOGIN', '1'), ('ONE_TIME_PASSWORD_MODE', '4'), ('SYNC_OTP_TOKEN', '1'),
('PASSWORD_RESET_ENABLE', '1'), ('PASSWORD_RESET_TEXT', 'Forgot password?'), ('UNLOCK_AD_ACCOUNT', '1'),
('ENABLE_SECURITYPIN', '1'), ('ENABLE_SECURITY_QUESTION', '0'), ('ENABLE_EMAIL_BASED_FORGOTPASSWORD_UNLOCKACCOUNT', '0'),
('ENABLE_SERVICEDESK_NEWUI', '1'), ('SAPPHIRE_GRAPH_DISPLAY_OPTION', '1'), ('DEFAULT_PAGINATION_DISPLAY_COUNT', '25'),
('ALLOW_USER_PASSWD_CHANGE', '1'), ('SERVICEDESK_SERVICE_CATALOG_ENABLE', '1'), ('ENABLE_SERVICEDESK_EMAIL_REQUEST_FEATURE', '1'),
('SMS_TO_TICKET_FEATURE', '0'), ('HTTP_SESSION_TIME_OUT', '30'), ('MULTILANGUAGE_SUPPORT_TYPE', '1'),
('FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER', '1'), ('FORCE_CHANGE_PWD_TO_FIRST_LOGGED_USER_TYPE', '0'),
('HIDE_CURRENT_PASS_PREFERRED_CONTACT_AD_USER', '0'), ('ENABLE_PASSWORD_EXPIRY_NOTIFICATION', '1'), ('NOTIFY_IN', '10'),
('PASSWORD_EXPIRY_DURATION', '90'), ('SINGLE_SIGNON_SETTING', '0'), ('GSS_AUTHENTICATION', '0'),
('SERVICEDESK_DEFAULT_HOME_PAGE', '2'), ('CMDB_DEFAULT_HOME_PAGE', '1'), ('ENABLE_INBUILT_REPORTS', '1'),
('USER_AUTO_SIGN_IN_ON_LOGIN', '1'), ('ATTACHMENTSPATH', '/tmp');

-- Access profiles (groups): 1 master admin, 2 service desk admins, 3 mobile app users, 5 service desk users.
INSERT INTO usermgmtdetails (AccessID, AccessType, AccessNodes, SettingAccess) VALUES
(1, 'Master Admin', 'Fault|Performance|Inventory|Reports|Settings|Asset Management|My Asset', '1,2,3,4,5,6,7,8,9'),
(2, 'Service Desk Admin', 'Service Desk Admin|Asset Management|My Asset', '2,5'),
(3, 'Mobile Apps', 'Sapphire Apps|Sapphire Apps Mobile', NULL),
(5, 'Service Desk User', 'Service Desk User', NULL);
INSERT INTO mobile_access_modules (AccessID, ModuleID) VALUES (2, 6), (3, 7);
INSERT INTO privilege_master (privilegeid, privilege_name) VALUES (1, 'Knowledge Base');
INSERT INTO privilege_details (privilegeid, groupid) VALUES (1, 2);

-- jsmith: service desk admin and technician; rkumar: no access at all; mmobile: mobile app user.
INSERT INTO userdetails (UserID, UserName, Password, UserStatus, DomainID, IsFirstLogIn, IsLoginAllowed, PasswordResetTime) VALUES
(1, 'jsmith', SHA2('Welcome@1', 256), 0, 0, 1, 0, NOW() - INTERVAL 85 DAY),
(2, 'rkumar', SHA2('Welcome@2', 256), 0, 0, 0, 0, NULL),
(3, 'mmobile', SHA2('Welcome@3', 256), 0, 0, 1, 1, NOW());
INSERT INTO usermgmt_master (UserID, AccessID, FullName, EmailAddress, CellNo, LocationID, DepartmentID, UIInterface, TimeZone, BUName) VALUES
(1, 5, 'John Smith', 'jsmith@example.com', '+44 20 7946 0000', 1, 1, 1, 'Asia/Kolkata', 'Retail'),
(2, 5, 'Ravi Kumar', '', '', 0, 0, 1, NULL, NULL),
(3, 5, 'Mia Mobile', 'mia@example.com', '', 0, 0, 1, NULL, NULL);
INSERT INTO groupdetail (groupid, UserID) VALUES (2, 1), (3, 3);
INSERT INTO userquestiondetails (UserID, QuestionID, Answer, PinNumber) VALUES (1, 0, '', 'set');
INSERT INTO servicereqmaster_lookup (UserID, username, DefaultSDHomePage, DefaultCMDBhomepage, DefaultProjectID, Language) VALUES
(1, 'jsmith', 2, 3, 1, 'en_gb'), (2, 'rkumar', 0, 0, 0, NULL);
INSERT INTO i18n_language_master (LanguageID, LanguageCode) VALUES (1, 'en_gb');
INSERT INTO assetmaster (AssetNumber, UserID) VALUES ('AST-0001', 1);
INSERT INTO default_homepage_options (SNo, Type, IsVisible) VALUES (1, 0, 1), (2, 0, 1), (3, 0, 1);
INSERT INTO sd_menunames (MenuID, ParentID, MenuName, Link, NewTab, Type, Status) VALUES
(1, 0, 'Wiki', 'https://wiki.example.com', 1, 2, 0), (2, 1, 'How-tos', 'https://wiki.example.com/howto', 1, 3, 0);
INSERT INTO departmentmaster (DepartmentID, DepartmentName) VALUES (1, 'IT');
INSERT INTO servicedesklocationmaster (LocationID, LocationName) VALUES (1, 'London');

-- Projects: 1 incidents (type 1), 2 service requests (type 4); jsmith is a technician of both.
INSERT INTO sd_project_master (ProjectID, ProjectName, Status, ProjectType, DisplayOrder) VALUES
(1, 'IT Incidents', 0, 1, 1), (2, 'IT Requests', 0, 4, 2);
INSERT INTO sd_project_roles (ProjectRoleID, ProjectID, RoleName, RoleDisplayName) VALUES
(1, 1, 'Technician', 'Technician'), (2, 2, 'Technician', 'Technician');
INSERT INTO sd_project_roles_details (ProjectRoleID, UserID) VALUES (1, 1), (2, 1);
INSERT INTO sd_project_roles_access (ProjectRoleID, AccessValue) VALUES (1, 1), (1, 2), (1, 26), (2, 13), (2, 26);
INSERT INTO sd_project_parameters_master (ParameterID, ParameterName) VALUES (1, 'Project Manager'), (5, 'Project Admin');
INSERT INTO sd_project_details (ProjectID, ParameterID, ParameterValue) VALUES (1, 1, '1');

-- Sites: 1 has a probe; identity provider; performance dashboard.
INSERT INTO sitemaster (SiteID, SiteName, Status, ProbeURL) VALUES
(1, 'Chennai', 0, 'https://localhost:8443/SapphireProbe'), (2, 'Pune', 0, NULL);
INSERT INTO idp_providers (Alias, DisplayName, EntityID, IsDefault, Status) VALUES
('azuread', 'Azure AD', 'https://sts.example.com/ims/', 1, 0);
INSERT INTO dashboard_config (ConfigID, UserID, SiteID, RefreshInterval, IsDefault) VALUES (7, 0, 0, 120, 1);
