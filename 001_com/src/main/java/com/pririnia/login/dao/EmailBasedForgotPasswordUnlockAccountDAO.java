package com.pririnia.login.dao;

import com.pririnia.itsm.mailrouting.model.UserDetails;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Finds the user of an e-mail address for the e-mailed change password / unlock account links.
 */
@Repository
@Transactional(readOnly = true)
public class EmailBasedForgotPasswordUnlockAccountDAO {

	private static final String ACTIVE_USERS_BY_EMAIL = "SELECT u FROM UserDetails u, UserMgmtMaster m WHERE m.userId = u.userId"
			+ " AND u.userStatus = 0 AND m.emailAddress = :email";

	@Autowired
	private SessionFactory sessionFactory;

	private List<UserDetails> usersByEmail(String email) {
		return sessionFactory.getCurrentSession().createQuery(ACTIVE_USERS_BY_EMAIL, UserDetails.class).setParameter("email", email).list();
	}

	/** @return "success" when exactly one active user has the address, else why not */
	public String validateEmailAddress(String email) {
		if (email == null || email.trim().isEmpty()) {
			return "Please enter the email address";
		}
		int users = usersByEmail(email.trim()).size();
		return users == 1 ? "success" : users == 0 ? "Invalid email address" : "Email address is mapped to more than one user";
	}

	public UserDetails findUserByEmail(String email) {
		List<UserDetails> users = usersByEmail(email.trim());
		return users.isEmpty() ? null : users.get(0);
	}
}
