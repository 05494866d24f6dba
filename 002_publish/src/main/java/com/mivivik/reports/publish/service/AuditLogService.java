/*
 * Audit log access, limited to the generic CRUD operations.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.model.AuditLog;

public interface AuditLogService extends CRUDService<AuditLog> {

}
