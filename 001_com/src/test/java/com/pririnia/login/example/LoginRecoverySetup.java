package com.pririnia.login.example;

import IMSPackage.connection;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pririnia.security.encryption.EncryptionUtil;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import sapphire.reports.Sapphire;

/**
 * What the sign-in completion, OTP and account recovery jobs reach besides the tenant's database: the mail server
 * (GreenMail) and the AD directory (UnboundID's in-memory directory server), each on 127.0.0.1 at a free port, and
 * the users and settings of login-recovery-data.sql, pointed at them.
 */
public final class LoginRecoverySetup {

	private LoginRecoverySetup() {
	}

	public static GreenMail startMailServer() {
		// Port 0 lets the server pick a free port when it starts; callers read it through
		// getSmtp().getPort().
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		return mail;
	}

	/** The directory dc=example,dc=com, which the product reaches as cn=Directory Manager (password secret). */
	public static InMemoryDirectoryServer startDirectory() throws LDAPException {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// A null schema turns off schema checking, so AD attributes such as lockoutTime and
		// unicodePwd from the LDIF are accepted.
		config.setSchema(null);
		config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		// Loopback only, on a free port that getListenPort() reports.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.startListening();
		return directory;
	}

	/** Adds the users and settings to the tenant's database (made by LoginExampleSetup) with the servers' ports. */
	public static void prepareRecoveryData(String tenant, int smtpPort, int ldapPort) throws Exception {
		// The tenant's AES key, the same one LoginServiceTest uses to decrypt values.
		String key = Sapphire.getAesPath(tenant);
		try (Connection db = new connection().getConnection(tenant); Statement st = db.createStatement()) {
			// The script runs first; the updates after it point its settings at the ports of this
			// run.
			ScriptUtils.executeSqlScript(db, new ClassPathResource("login-recovery-data.sql"));
			st.executeUpdate("UPDATE configSettings SET SettingValue = '" + smtpPort + "' WHERE SettingKey = 'SMTP_PORT'");
			// No WHERE clause: every domainmaster row gets this directory's URL.
			st.executeUpdate("UPDATE domainmaster SET LdapURL = 'ldap://127.0.0.1:" + ldapPort + "'");
			try (PreparedStatement pst = db.prepareStatement("INSERT INTO userquestiondetails (UserID, QuestionID, Answer, PinNumber) VALUES (?, ?, ?, ?)")) {
				// Each row is user id, question id, answer and PIN, for users 11 (priya) and 12
				// (jdoe). Answer and PIN are stored encrypted with the tenant's key.
				for (Object[] user : new Object[][] { { 11, 1, "St Mary", "4321" }, { 12, 2, "Pune", "1111" } }) {
					pst.setInt(1, (Integer) user[0]);
					pst.setInt(2, (Integer) user[1]);
					pst.setString(3, EncryptionUtil.encrypt(key, (String) user[2]));
					pst.setString(4, EncryptionUtil.encrypt(key, (String) user[3]));
					pst.executeUpdate();
				}
			}
		}
	}
}
