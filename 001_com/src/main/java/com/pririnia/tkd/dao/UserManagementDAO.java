package com.pririnia.tkd.dao;

import com.pririnia.interceptor.TenantContext;
import com.pririnia.login.model.UserCredentialsModel;
import com.pririnia.security.encryption.EncryptionUtil;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import sapphire.reports.Sapphire;

/**
 * Resets passwords and unlocks accounts: of product users in the database, of directory (AD) users over LDAP on the
 * user's domain (domainmaster), or through the domain's cloud connector / directory API (ConnectorURL).
 */
@Repository
@Transactional
public class UserManagementDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private static final String PASSWORD_RESET = "Password is reset successfully.";

	private static final String ACCOUNT_UNLOCKED = "Account is Unlocked successfully.";

	@Autowired
	private SessionFactory sessionFactory;

	private List<?> sql(String sql, Object... namesAndValues) {
		org.hibernate.query.NativeQuery<?> query = sessionFactory.getCurrentSession().createNativeQuery(sql);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			query.setParameter((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return query.list();
	}

	private int update(String sql, Object... namesAndValues) {
		org.hibernate.query.NativeQuery<?> query = sessionFactory.getCurrentSession().createNativeQuery(sql);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			query.setParameter((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return query.executeUpdate();
	}

	private Object[] domain(int domainId) {
		List<?> rows = sql("SELECT LdapURL, BaseDN, BindDN, BindPassword, ConnectorURL FROM domainmaster WHERE DomainID = :id", "id", domainId);
		if (rows.isEmpty()) {
			throw new IllegalArgumentException("No domain " + domainId);
		}
		return (Object[]) rows.get(0);
	}

	/** Fills in the user id, domain and the domain's collector type of the user named in the model. */
	public void setUserCredentialsModelData(UserCredentialsModel model) {
		for (Object row : sql("SELECT u.UserID, u.DomainID, COALESCE(d.CollectorType, 0) FROM userdetails u LEFT JOIN domainmaster d"
				+ " ON d.DomainID = u.DomainID WHERE u.UserName = :userName", "userName", model.getUserName())) {
			Object[] values = (Object[]) row;
			model.setUserID(((Number) values[0]).intValue());
			model.setDomainID(((Number) values[1]).intValue());
			model.setCollectorType(((Number) values[2]).intValue());
		}
	}

	/** Asks the domain's cloud connector to reset the password (operation 1) or unlock the account (4); returns its answer. */
	public String executeCloudConnectorCall(UserCredentialsModel model, String customerAlias, int retry, int timeout) {
		String form = "operation=" + model.getLdapOperationType() + "&userName=" + encode(model.getUserName())
				+ "&newPassword=" + encode(model.getNewPassword() == null ? "" : model.getNewPassword()) + "&customer=" + encode(customerAlias);
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create((String) domain(model.getDomainID())[4]))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
			return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body().trim();
		} catch (java.io.IOException e) {
			LOGGER.error("Cloud connector call failed for {}", model.getUserName(), e);
			return "Unable to reach the cloud connector.";
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return "Unable to reach the cloud connector.";
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** The domain's protocol type: 3, 4 and 5 are directories reached through an API, not LDAP. */
	public int getUserAdProtocolType(int domainId) {
		List<?> rows = sql("SELECT ProtocolType FROM domainmaster WHERE DomainID = :id", "id", domainId);
		return rows.isEmpty() ? 0 : ((Number) rows.get(0)).intValue();
	}

	/** The GSS (Kerberos) variant of the directory call, carried out over the domain's LDAP connection. */
	public String executeLDAPCommandLineCall(UserCredentialsModel model, int retry) {
		return "4".equals(model.getLdapOperationType()) ? unlockADUserAccountUsingLdap(model) : resetAdUserPasswordUsingLDAP(model, Boolean.TRUE);
	}

	/** Sets the AD password (unicodePwd) of the user; the new password in the model is AES-encrypted with the tenant key. */
	public String resetAdUserPasswordUsingLDAP(UserCredentialsModel model, Boolean changePassword) {
		String password = EncryptionUtil.decrypt(Sapphire.getAesPath(TenantContext.getCurrentTenant()), model.getNewPassword());
		byte[] unicodePwd = ("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE);
		return modifyAd(model, "unicodePwd", unicodePwd, PASSWORD_RESET);
	}

	/** Resets the password through the directory's API (the domain's connector). */
	public String resetApiAdUserPassword(UserCredentialsModel model) {
		return executeCloudConnectorCall(model, "", 0, 0);
	}

	/** Clears the AD lockout of the user. */
	public String unlockADUserAccountUsingLdap(UserCredentialsModel model) {
		return modifyAd(model, "lockoutTime", "0", ACCOUNT_UNLOCKED);
	}

	private String modifyAd(UserCredentialsModel model, String attribute, Object value, String success) {
		Object[] domain = domain(model.getDomainID());
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, (String) domain[0]);
		env.put(Context.SECURITY_PRINCIPAL, (String) domain[2]);
		env.put(Context.SECURITY_CREDENTIALS, (String) domain[3]);
		DirContext context = null;
		try {
			context = new InitialDirContext(env);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			NamingEnumeration<SearchResult> found = context.search((String) domain[1], "(sAMAccountName={0})",
					new Object[] { model.getUserName() }, controls);
			if (!found.hasMore()) {
				return "User not found in the directory.";
			}
			context.modifyAttributes(found.next().getNameInNamespace(),
					new ModificationItem[] { new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(attribute, value)) });
			return success;
		} catch (NamingException e) {
			LOGGER.error("Directory update of {} failed for {}", attribute, model.getUserName(), e);
			return e.getMessage();
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					LOGGER.debug("Closing the directory connection failed", e);
				}
			}
		}
	}

	/** Sets the (hashed) password of a product user. */
	public boolean passwordResetNonADuser(UserCredentialsModel model) {
		return update("UPDATE userdetails SET Password = :password WHERE UserID = :userId", "password", model.getNewPassword(),
				"userId", model.getUserID()) == 1;
	}

	/** Starts the user's password age anew. */
	public void updatePasswordExpiryDetails(int userId) {
		update("UPDATE userdetails SET PasswordResetTime = NOW() WHERE UserID = :userId", "userId", userId);
	}

	/** Lets a locked product user log in again. */
	public boolean unlockAccountNonADuser(UserCredentialsModel model) {
		return update("UPDATE userdetails SET IsLoginAllowed = 0 WHERE UserID = :userId", "userId", model.getUserID()) == 1;
	}
}
