/*
 * Fetches chart series rows either by a list of series names or by a single chart group, with both
 * results ordered by chartOrder.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.ReportChartSeries;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportChartSeriesRepository extends JpaRepository<ReportChartSeries, Integer> {

	/**
	 * Rows come back in chartOrder, not in the order of the given names, and a name that matches
	 * no row adds nothing.
	 */
	@Query(" SELECT rcs FROM ReportChartSeries rcs where rcs.chartSeries IN (:chartSeries) order by rcs.chartOrder ")
	List<ReportChartSeries> getChartSeriesData(@Param("chartSeries") List<String> chartSeries);

	/**
	 * The parameter is named chartSeries but is compared with the chartGroup field.
	 */
	@Query(" SELECT rcs FROM ReportChartSeries rcs where rcs.chartGroup = :chartSeries order by rcs.chartOrder ")
	List<ReportChartSeries> getChartSeriesByChartGroup(@Param("chartSeries") String chartSeries);
}
