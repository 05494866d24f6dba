package sapphire.reports;

import IMSPackage.connection;
import com.pririnia.base64util.Base64;
import com.mivivik.itsm.dto.RpaAuthenticationDTO;
import java.io.File;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * The product's web application: where it is deployed and how it is installed.
 */
@Component
public class Sapphire {

	/** true on a multi-tenant (SaaS) server, where each tenant has folders of its own */
	public static boolean isServer;

	/** the AES key file of the MSP server, with which it encrypts the links it sends */
	public static String aesPathMSP;

	/** the web application's context, set when it starts */
	public static ServletContext applicationScope;

	/** @return the tenant's AES key file: WEB-INF/&lt;tenant&gt;/aes.key of the web application */
	public static String getAesPath(String tenant) {
		return new Sapphire().getWARFilePath() + File.separator + "WEB-INF" + File.separator + tenant + File.separator + "aes.key";
	}

	/** @return a value that the login page sent Base64-encoded */
	public static String getDecodeValue(HttpServletRequest request, String value) {
		return Base64.decode(value);
	}

	/** @return the tenant's RPA (mobile app) credentials, null when it has none */
	public RpaAuthenticationDTO getRpaAuthenticationDetails(String tenant) {
		try (Connection conn = new connection().getConnection(tenant);
				PreparedStatement pst = conn.prepareStatement("SELECT TenantID, AuthToken, AuthKey FROM rpa_authentication_details LIMIT 1");
				ResultSet rs = pst.executeQuery()) {
			return rs.next() ? new RpaAuthenticationDTO(rs.getString(1), rs.getString(2), rs.getString(3)) : null;
		} catch (SQLException e) {
			throw new IllegalStateException("Unable to read the RPA credentials of " + tenant, e);
		}
	}

	public Sapphire() {
	}

	/**
	 * @return the folder of the deployed web application: the one that holds WEB-INF, or else, outside a web
	 *         application, the one that holds these classes
	 */
	public String getWARFilePath() {
		try {
			File location = new File(Sapphire.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (File folder = location; folder != null; folder = folder.getParentFile()) {
				if ("WEB-INF".equals(folder.getName())) {
					return folder.getParent();
				}
			}
			return location.getParent();
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Location of the web application is not a path", e);
		}
	}
}
