/*
 * Finds the JobInfo rows whose callback URL refers to a given report, using a JPQL LIKE on
 * "reportId=<id>&". The trailing "&" keeps report 1 from matching "reportId=12&", and the "%" on
 * both sides lets the match sit anywhere in the URL.
 */
package com.mivivik.reports.scheduler.service;

import com.mivivik.reports.scheduler.model.JobInfo;
import com.mivivik.reports.scheduler.repository.SchedulerRepositoryCustom;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class SchedulerCustomRepoImpl implements SchedulerRepositoryCustom {

	@PersistenceContext
	private EntityManager em;

	@Override
	public List<JobInfo> getJobsReferringReport(long reportId) {
		return em.createQuery("select j from JobInfo j where j.callBackUrl like :reference", JobInfo.class)
				.setParameter("reference", "%reportId=" + reportId + "&%").getResultList();
	}
}
