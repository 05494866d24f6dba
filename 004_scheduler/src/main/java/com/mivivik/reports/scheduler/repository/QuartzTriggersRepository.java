/*
 * Looks up the trigger for a job name; Spring Data throws if more than one trigger shares that job
 * name.
 */
package com.mivivik.reports.scheduler.repository;

import com.mivivik.reports.scheduler.model.QuartzTriggers;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface QuartzTriggersRepository extends JpaRepository<QuartzTriggers, String> {

	QuartzTriggers getByJobName(String jobName);
}
