package sapphire.ui;

import IMSPackage.connection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Timer job: imports the users of the tenant's directory (AD) domains, the rows of domainmaster, that are not
 * users yet: a userdetails row in the domain and a usermgmt_master row with the domain's access profile and the
 * user's name, mail and mobile. The directory is searched in pages, so a domain larger than the server's
 * search size limit is imported whole.
 */
public class UserImportJob implements Job {

	private static final Log logger = LogFactory.getLog("com.mivivik.core");
	private static final String[] USER_ATTRIBUTES = { "sAMAccountName", "displayName", "mail", "mobile" };
	/**
	 * Entries asked per page; e.g. 1,200 users come in pages of 500, 500 and 200.
	 */
	private static final int PAGE_SIZE = 500;

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		String tenantDB = context.getMergedJobDataMap().getString(QTimerScheduler.TENANT_DB);
		try (Connection conn = new connection().getConnection(tenantDB);
				Statement st = conn.createStatement();
				ResultSet domains = st.executeQuery("select DomainID, LdapURL, BaseDN, BindDN, BindPassword, AccessID from domainmaster")) {
			while (domains.next()) {
				// A directory or network failure skips only that domain; a database error ends the
				// whole run.
				try {
					int imported = importUsers(conn, domains.getInt(1), domains.getInt(6), directory(domains.getString(2), domains.getString(4), domains.getString(5)), domains.getString(3));
					logger.info("UserImportJob: " + imported + " users imported from domain " + domains.getInt(1) + " for tenant " + tenantDB);
				} catch (NamingException | IOException e) {
					logger.error("UserImportJob: domain " + domains.getInt(1) + " of tenant " + tenantDB + " not imported " + e.getMessage(), e);
				}
			}
		} catch (SQLException e) {
			throw new JobExecutionException(e);
		}
	}

	private static LdapContext directory(String url, String bindDN, String bindPassword) throws NamingException {
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		// Without a bind DN no credentials are given and the bind is anonymous.
		if (bindDN != null) {
			env.put(Context.SECURITY_PRINCIPAL, bindDN);
			env.put(Context.SECURITY_CREDENTIALS, bindPassword);
		}
		return new InitialLdapContext(env, null);
	}

	private static int importUsers(Connection conn, int domainId, int accessId, LdapContext directory, String baseDN) throws NamingException, SQLException, IOException {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(USER_ATTRIBUTES);
		int imported = 0;
		try (PreparedStatement known = conn.prepareStatement("select UserID from userdetails where UserName = ? and DomainID = ?");
				PreparedStatement user = conn.prepareStatement("insert into userdetails (UserName, DomainID) values (?, ?)", Statement.RETURN_GENERATED_KEYS);
				PreparedStatement details = conn.prepareStatement("insert into usermgmt_master (UserID, AccessID, FullName, EmailAddress, CellNo) values (?, ?, ?, ?, ?)")) {
			// Null on the first request; after that the cookie of the last page asks for the next
			// one.
			byte[] cookie = null;
			do {
				// Non-critical, so a server without paging still answers; it sends no response
				// control, the cookie stays null and the loop runs once, bounded by the server's
				// size limit.
				directory.setRequestControls(new Control[] { new PagedResultsControl(PAGE_SIZE, cookie, Control.NONCRITICAL) });
				NamingEnumeration<SearchResult> results = directory.search(baseDN, "(&(objectClass=user)(sAMAccountName=*))", controls);
				while (results.hasMore()) {
					Attributes attributes = results.next().getAttributes();
					// The search filter requires sAMAccountName, so every result has it.
					String userName = value(attributes, "sAMAccountName", null);
					known.setString(1, userName);
					known.setInt(2, domainId);
					// Users already known in this domain are skipped, so a rerun adds no
					// duplicates.
					try (ResultSet rs = known.executeQuery()) {
						if (rs.next()) {
							continue;
						}
					}
					user.setString(1, userName);
					user.setInt(2, domainId);
					user.executeUpdate();
					try (ResultSet keys = user.getGeneratedKeys()) {
						keys.next();
						details.setInt(1, keys.getInt(1));
					}
					details.setInt(2, accessId);
					// The full name falls back to the user name when there is no displayName.
					details.setString(3, value(attributes, "displayName", userName));
					details.setString(4, value(attributes, "mail", ""));
					details.setString(5, value(attributes, "mobile", null));
					details.executeUpdate();
					imported++;
				}
				// An empty or missing cookie ends the loop.
				cookie = null;
				for (Control response : directory.getResponseControls() == null ? new Control[0] : directory.getResponseControls()) {
					if (response instanceof PagedResultsResponseControl) {
						cookie = ((PagedResultsResponseControl) response).getCookie();
					}
				}
			} while (cookie != null && cookie.length > 0);
		} finally {
			// Closed even when the search or an insert fails.
			directory.close();
		}
		return imported;
	}

	private static String value(Attributes attributes, String name, String otherwise) throws NamingException {
		Attribute attribute = attributes.get(name);
		return attribute == null ? otherwise : (String) attribute.get();
	}
}
