package com.pririnia.login.service;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The e-mailed change password / unlock account links (table email_reset_links): a link (GUID) is open while its
 * Status is 0, is closed (1) once used, and counts its failed tries.
 */
@Service
@Transactional
public class EmailBasedForgotPasswordUnlockAccountService {

	@Autowired
	private SessionFactory sessionFactory;

	private NativeQuery<?> sql(String sql, String guid) {
		return sessionFactory.getCurrentSession().createNativeQuery(sql).setParameter("guid", guid);
	}

	public void updateFailedCount(String guid) {
		sql("UPDATE email_reset_links SET FailedCount = FailedCount + 1 WHERE GUID = :guid", guid).executeUpdate();
	}

	public void updateLinkStatus(String guid) {
		sql("UPDATE email_reset_links SET Status = 1 WHERE GUID = :guid", guid).executeUpdate();
	}

	/**
	 * Checks the link of the request (guid) and, for an open one, keeps its user, request (1 change password,
	 * 2 unlock account) and the new password in the session as the login page flow expects.
	 */
	public void validateEmailBasedChangePassUnlockAccountDataServerSide(JSONObject jObj, HttpServletRequest request, HttpSession session) {
		String guid = request.getParameter("guid") == null ? "" : request.getParameter("guid");
		List<?> links = sql("SELECT l.UserID, u.UserName, l.RequestType FROM email_reset_links l JOIN userdetails u ON u.UserID = l.UserID"
				+ " WHERE l.GUID = :guid AND l.Status = 0", guid).list();
		jObj.put("emailBased", true);
		jObj.put("isSecurityAndPinDisabled", false);
		if (links.isEmpty()) {
			jObj.put("isHavingError", 1);
			jObj.put("errorMessage", "The link is no longer valid.");
			return;
		}
		Object[] link = (Object[]) links.get(0);
		session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_ID", String.valueOf(link[0]));
		session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_USER_NAME", String.valueOf(link[1]));
		session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_REQUEST_ID", String.valueOf(link[2]));
		session.setAttribute("LOGIN_PAGE_CHANGE_PASS_UNLOCK_ACCOUNT_NEW_PASSWORD",
				request.getParameter("newPassword") == null ? "" : request.getParameter("newPassword"));
		jObj.put("isHavingError", 0);
		jObj.put("errorMessage", "");
	}
}
