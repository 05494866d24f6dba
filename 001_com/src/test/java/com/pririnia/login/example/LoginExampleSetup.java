package com.pririnia.login.example;

import IMSPackage.connection;
import com.pririnia.interceptor.TenantContext;
import com.pririnia.security.encryption.EncryptionUtil;
import com.mivivik.web.filter.SapphireFilterUtil;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;

import javax.servlet.ServletContext;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import sapphire.reports.Sapphire;

/**
 * Lays out what the login reads for a tenant: its ims database made anew (schema and example data) on the local
 * MariaDB/MySQL, its AES key file, and the web application state that the web application sets at start.
 */
public final class LoginExampleSetup {

	private LoginExampleSetup() {
	}

	/** Makes the tenant's database (named as the tenant) and key file; the Spring context then uses this database. */
	public static void prepareDatabase(String tenant) throws Exception {
		// Set first, so both IMSPackage.connection and the Spring data source use the tenant's
		// database.
		System.setProperty("ims.db.default", tenant);
		try (Connection server = new connection().getConnection(""); Statement st = server.createStatement()) {
			// The database is made anew on every call; earlier data is lost.
			st.execute("DROP DATABASE IF EXISTS " + tenant);
			st.execute("CREATE DATABASE " + tenant);
		}
		Path key = Paths.get(Sapphire.getAesPath(tenant));
		// An existing key file is kept; a new one holds 16 random bytes, an AES-128 key, as 24
		// Base64 characters.
		if (!Files.exists(key)) {
			byte[] aes = new byte[16];
			new SecureRandom().nextBytes(aes);
			Files.createDirectories(key.getParent());
			Files.write(key, Base64.getEncoder().encode(aes));
		}
		try (Connection db = new connection().getConnection(tenant)) {
			// Schema before data, as the data script fills its tables.
			ScriptUtils.executeSqlScript(db, new ClassPathResource("db/ims_schema.sql"));
			ScriptUtils.executeSqlScript(db, new ClassPathResource("login-example-data.sql"));
			// The key file must exist by now: both values are encrypted with it.
			try (PreparedStatement pst = db.prepareStatement("INSERT INTO rpa_authentication_details VALUES (?, ?, ?)")) {
				pst.setString(1, "rpa-" + tenant);
				pst.setString(2, EncryptionUtil.encrypt(key.toString(), "rpa-token-123"));
				pst.setString(3, EncryptionUtil.encrypt(key.toString(), "rpa-key-456"));
				pst.executeUpdate();
			}
		}
	}

	/** What the web application sets at start and per request: servlet context attributes, context path, tenant. */
	public static void prepareWebApplication(ServletContext servletContext, String tenant) {
		// Attribute names carry the tenant, e.g. tenant acme gives acme_SD_SERVICE_CATALOGUE; this
		// one is an Integer, the others Strings.
		servletContext.setAttribute(tenant + "_SD_SERVICE_CATALOGUE", 1);
		servletContext.setAttribute(tenant + "_MYASSET_VISIBILITY", "1");
		servletContext.setAttribute(tenant + "_RECON_VISIBILITY", "1");
		servletContext.setAttribute(tenant + "_TREE_VISIBILITY", "1");
		Sapphire.applicationScope = servletContext;
		SapphireFilterUtil.sapphireContextPath = "";
		TenantContext.setCurrentTenant(tenant);
	}
}
