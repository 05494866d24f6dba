/*
 * Runs caller-supplied HQL in the current Hibernate session, inside the class's read-only
 * transaction. It binds named parameters from a map and returns the untyped result list.
 */
package com.mivivik.itsm.dao;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Queries on the service desk tickets and projects.
 */
@Repository
@Transactional(readOnly = true)
public class TicketOperationsDao {

	@Autowired
	private SessionFactory sessionFactory;

	@SuppressWarnings("rawtypes")
	public List getListFromHqlQuery(String hql, Map<String, Object> params) {
		Query<?> query = sessionFactory.getCurrentSession().createQuery(hql);
		// A null map runs the query unbound. Each key must match a named parameter in the HQL.
		if (params != null) {
			params.forEach(query::setParameter);
		}
		return query.list();
	}
}
