/*
 * Gives Spring Data JPA create, read, update and delete access to MISCustomReport rows keyed by
 * Long ids.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.MISCustomReport;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MISCustomReportsRepository extends JpaRepository<MISCustomReport, Long> {

}
