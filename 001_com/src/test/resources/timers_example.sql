-- Settings and data of the example tenant ims_timer (QTimerSchedulerExample): every timer on, HRMS type 3 every
-- 2 minutes from the hr_employee table (the HR system's database stand-in), mail to GreenMail on 127.0.0.1:3025,
-- SMS to the stand-in on 127.0.0.1:8096, the directory on 127.0.0.1:3389 (README "001_com timers").
INSERT INTO configSettings VALUES ('UserIMportJobs', '1'), ('AutoReportTimer', '1'), ('GenericEmailNotificationSender', '1'),
	('OfflineReportPurgeTimer', '1'), ('UserloginInfoPergeTimer', '1'), ('WirelessMessageSender', '1'),
	('PasswordExpiryNotification', '1'), ('HRMSDataCollection', '1'), ('AUTOREPORT_TIMER_CHECK', '1'),
	('HRMS_SYNCH_TYPE', '3'), ('HRMS_INTEGRATION_TIMER', '0 0/2 * * * ?'),
	('HRMS_DB_URL', 'jdbc:mysql://127.0.0.1:3306/ims_timer?user=root&password='),
	('HRMS_DB_QUERY', 'select Login, Name, Mail, Mobile from hr_employee'),
	('SMTP_ADDRESS', '127.0.0.1'), ('SMTP_PORT', '3025'), ('FROM_ADDRESS', 'itsm@example.com'), ('EMAIL_DOMAIN', 'example.com'),
	('SMS_GATEWAY_URL', 'http://127.0.0.1:8096/sms'),
	('ENABLE_PASSWORD_EXPIRY_NOTIFICATION', '1'), ('NOTIFY_IN', '5'), ('PASSWORD_EXPIRY_DURATION', '30'),
	('PASSWORD_EXPIRY_NOTIFICATION_INTERVAL', '0 0/2 * * * ?');
INSERT INTO saasmodel_serverdetails VALUES ('http://127.0.0.1:8080', 1);
INSERT INTO domainmaster (DomainName, LdapURL, BaseDN, AccessID) VALUES ('EXAMPLE', 'ldap://127.0.0.1:3389', 'dc=example,dc=com', 2);
INSERT INTO userdetails (UserName, PasswordResetTime) VALUES ('asmith', now() - INTERVAL 27 DAY);
INSERT INTO usermgmt_master (UserID, AccessID, FullName, EmailAddress) VALUES (1, 1, 'A Smith', 'asmith@example.com');
INSERT INTO autoreport_details (ReportName, ReportQuery, MailTo, IntervalMinutes, NextRunTime)
	VALUES ('Users', 'select UserName, FullName from userdetails join usermgmt_master using (UserID)', 'asmith', 5, now());
INSERT INTO wireless_messages (MobileNo, Message) VALUES ('5550101', 'Ticket 7 is assigned to you');
INSERT INTO userlogininfo (UserID, LoginTime) VALUES (1, now() - INTERVAL 100 DAY), (1, now());
CREATE TABLE hr_employee (Login VARCHAR(50), Name VARCHAR(50), Mail VARCHAR(50), Mobile VARCHAR(50));
INSERT INTO hr_employee VALUES ('asmith', 'Alice Smith', 'alice.smith@example.com', '5550101');
