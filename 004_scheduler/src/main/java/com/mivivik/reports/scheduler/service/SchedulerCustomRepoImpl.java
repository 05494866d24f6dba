package com.mivivik.reports.scheduler.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class SchedulerCustomRepoImpl {

	@PersistenceContext
	private EntityManager em;

}
