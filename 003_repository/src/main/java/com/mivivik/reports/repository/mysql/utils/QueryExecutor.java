/*
 * Runs a Hibernate ReturningWork on the JDBC connection of a session opened from a new
 * EntityManager, returning the work's result; subclasses supply their query logic as work.
 */
package com.mivivik.reports.repository.mysql.utils;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.Session;
import org.hibernate.jdbc.ReturningWork;

public class QueryExecutor {
	
	protected final EntityManagerFactory entityManagerFactory;
	
	public QueryExecutor(EntityManagerFactory entityManagerFactory) {
		this.entityManagerFactory = entityManagerFactory;
	}
	
	protected <T> T callQueryExecutor(ReturningWork<T> work) {
		
		EntityManager entityManager = entityManagerFactory.createEntityManager();
        Session session = entityManager.unwrap(Session.class);
        try {
            return session.doReturningWork(work);
        } finally {
            // Runs whether the work succeeds or throws; the isOpen check avoids closing a session
            // twice.
            if (session.isOpen()) { session.close(); }
        }
	}
}
