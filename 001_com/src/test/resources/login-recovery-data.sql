-- Example data of the sign-in completion, OTP and account recovery jobs (001_com), on top of login-example-data.sql:
-- second factor and recovery settings, a database user (priya), two directory users (jdoe over LDAP, cdoe through
-- the cloud connector) and their domains. Security pins and answers are added AES-encrypted by LoginRecoverySetup.
REPLACE INTO configSettings (SettingKey, SettingValue) VALUES
('ONE_TIME_PASSWORD_MODE', '2'), ('ONE_TIME_PASSWORD_MAX_LIFE_TIME', '5'), ('ONE_TIME_PASSWORD_RESEND_COUNT', '2'),
('TWO_FACTOR_AUTHENTICATION_LOGIN', '1'), ('TWO_FACTOR_AUTHENTICATION_CHANGE_PASSWORD', '1'),
('TWO_FACTOR_AUTHENTICATION_UNLOCK_ACCOUNT', '0'), ('SMTP_ADDRESS', '127.0.0.1'), ('SMTP_PORT', '3025'),
('FROM_ADDRESS', 'itsm@example.com'), ('SMS_GATEWAY_URL', 'http://127.0.0.1:8096/sms'),
('ENABLE_SECURITYPIN', '1'), ('ENABLE_SECURITY_QUESTION', '1'), ('ENABLE_CAPTCHA', '1'),
('PASSWORD_MIN_LENGTH', '8'), ('PASSWORD_COMPLEXITY', '1'), ('SINGLE_SIGNON_SETTING', '1'), ('GSS_AUTHENTICATION', '0'),
('USER_WEB_PORTAL_ACCESS_RESTRICTION', '1'), ('USER_PORTAL_ACCESS_RESTRICTION_TYPE', '0'),
('SIMS_EXTERNAL_IP_ADDRESS', '10.20.0.0/16, 192.168.7.7');

INSERT INTO questionmaster (QuestionID, Question) VALUES (1, 'Name of your first school?'), (2, 'City you were born in?');

-- Domains: 1 reached over LDAP (the in-memory directory), 2 through its cloud connector.
INSERT INTO domainmaster (DomainID, DomainName, LdapURL, BaseDN, BindDN, BindPassword, AccessID, CollectorType, ConnectorURL,
	MinPasswordLength, PasswordComplexity, MaxPwdAge) VALUES
(1, 'example.com', 'ldap://127.0.0.1:3389', 'dc=example,dc=com', 'cn=Directory Manager', 'secret', 5, 0, NULL, 10, 1, '-36288000000000'),
(2, 'branch.example.com', 'ldap://127.0.0.1:3389', 'dc=example,dc=com', 'cn=Directory Manager', 'secret', 5, 1,
	'http://127.0.0.1:8098/connector', 10, 1, '-36288000000000');

-- priya: database user, locked; jdoe and cdoe: directory users.
INSERT INTO userdetails (UserID, UserName, Password, UserStatus, DomainID, DomainName, IsLoginAllowed, PasswordResetTime) VALUES
(11, 'priya', SHA2('Priya@123', 256), 0, 0, NULL, 1, NOW() - INTERVAL 10 DAY),
(12, 'jdoe', NULL, 0, 1, 'example.com', 0, NULL),
(13, 'cdoe', NULL, 0, 2, 'branch.example.com', 0, NULL);
INSERT INTO usermgmt_master (UserID, AccessID, FullName, EmailAddress, CellNo) VALUES
(11, 5, 'Priya Nair', 'priya@example.com', '+91 98450 00011'), (12, 5, 'John Doe', 'jdoe@example.com', '5550102'),
(13, 5, 'Carla Doe', 'cdoe@example.com', '');
