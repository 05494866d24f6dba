/*
 * Writes a user's sign-in status with one native UPDATE, in a read-write transaction that the
 * class annotation opens and commits when the method returns.
 */
package com.mivivik.react.service.impl;

import com.mivivik.react.dto.ReactRequestBodyDTO;
import com.mivivik.react.service.IReactGenericService;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps the technicians' sign-in status (usermgmt_master.SignInStatus).
 */
@Service
@Transactional
public class ReactGenericService implements IReactGenericService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public int setSignInStatus(ReactRequestBodyDTO requestBody, int type) {
		// type is stored unchanged as SignInStatus, and the result is the affected row count, 0
		// when no row has that UserID.
		return sessionFactory.getCurrentSession()
				.createNativeQuery("UPDATE usermgmt_master SET SignInStatus = :status WHERE UserID = :userId")
				.setParameter("status", type).setParameter("userId", requestBody.getUserId()).executeUpdate();
	}
}
