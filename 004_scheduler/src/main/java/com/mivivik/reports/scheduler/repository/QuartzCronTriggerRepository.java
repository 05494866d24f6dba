/*
 * Spring Data JPA repository for QuartzCronTriggers rows with String keys, giving the standard
 * CRUD, paging and sorting queries.
 */
package com.mivivik.reports.scheduler.repository;

import com.mivivik.reports.scheduler.model.QuartzCronTriggers;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface QuartzCronTriggerRepository extends JpaRepository<QuartzCronTriggers, String> {
}
