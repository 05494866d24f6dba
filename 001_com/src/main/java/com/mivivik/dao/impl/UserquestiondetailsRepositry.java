/*
 * Looks up a user's security-question row by primary key through Hibernate, inside the read-only
 * Spring transaction that the class annotation opens.
 */
package com.mivivik.dao.impl;

import com.mivivik.dao.IUserquestiondetailsRepositry;
import com.mivivik.ims.model.Userquestiondetails;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the users' security details.
 */
@Repository
@Transactional(readOnly = true)
public class UserquestiondetailsRepositry implements IUserquestiondetailsRepositry {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public Userquestiondetails findByUserId(int userId) {
		// Session.get returns null when no row has that UserID.
		return sessionFactory.getCurrentSession().get(Userquestiondetails.class, userId);
	}
}
