package IMSPackage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC connections to the product's databases on its MySQL/MariaDB server: a tenant's own database, or the
 * default database that holds what the tenants share. System properties name the server, the account and the
 * default database: ims.db.url (default jdbc:mysql://127.0.0.1:3306/), ims.db.username (root), ims.db.password
 * (empty) and ims.db.default (ims).
 */
public class connection {

	public Connection getConnection(String tenantDB) throws SQLException {
		return DriverManager.getConnection(System.getProperty("ims.db.url", "jdbc:mysql://127.0.0.1:3306/") + tenantDB,
				System.getProperty("ims.db.username", "root"), System.getProperty("ims.db.password", ""));
	}

	public Connection getConnection() throws SQLException {
		return getConnection(System.getProperty("ims.db.default", "ims"));
	}
}
