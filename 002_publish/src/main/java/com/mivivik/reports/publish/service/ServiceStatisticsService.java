/*
 * Service statistics access, limited to the generic CRUD operations.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.model.ServiceStatistics;

public interface ServiceStatisticsService extends CRUDService<ServiceStatistics> {

}
