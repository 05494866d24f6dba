/*
 * Gives Spring Data JPA create, read, update and delete access to ActiveArchiveTableMapping rows
 * keyed by Long ids.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ActiveArchiveTableMapping;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ActiveArchiveTableMapRepository extends JpaRepository<ActiveArchiveTableMapping, Long> {

}
