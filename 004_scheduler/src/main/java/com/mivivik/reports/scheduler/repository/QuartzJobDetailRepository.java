/*
 * Spring Data derives getByJobName's query from the method name and matches one job-detail row by
 * job name.
 */
package com.mivivik.reports.scheduler.repository;

import com.mivivik.reports.scheduler.model.QuartzJobDetails;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface QuartzJobDetailRepository extends JpaRepository<QuartzJobDetails, String> {

	QuartzJobDetails getByJobName(String jobName);
}
