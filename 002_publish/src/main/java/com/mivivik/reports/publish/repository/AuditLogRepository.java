/*
 * Stores and reads AuditLog rows with Integer ids and adds a lookup by user name.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.AuditLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuditLogRepository extends JpaRepository<AuditLog,Integer> {

    /**
     * Gives null when no row matches.
     */
    AuditLog getByUserName(String userName);
}
